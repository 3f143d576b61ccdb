package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.repository.entity.RoleStoryItem;
import com.jaltelio.QDReader.repository.entity.role.RoleStoryInfo;
import com.jaltelio.QDReader.ui.view.BookRoleStoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A role's top stories as the role detail screen shows them, on the manifest's QDApplication: when
 * the stories come again fewer, a row shows only its own stories.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        // As StartTest: the classes whose natives the protection shell binds, made no-ops here.
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class RoleStoryRowsTest {

    @Test
    public void fewerStoriesOnARefreshLeaveNoStaleStoryInTheRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BookRoleStoryView stories = new BookRoleStoryView(activity);
        activity.setContentView(stories);
        stories.bindView(5L, 9L, info("Inn", "Road", "River"));
        layOut(stories);
        // the screen's data comes again, now with a single story
        stories.bindView(5L, 9L, info("Inn"));
        layOut(stories);

        View row = ((RecyclerView) stories.findViewById(R.id.columnView)).getChildAt(0);
        assertEquals("Inn", ((TextView) row.findViewById(R.id.tvStoryName1)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.storyLayout2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.storyLayout3).getVisibility());
    }

    private static void layOut(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    private static RoleStoryInfo info(String... titles) {
        List<RoleStoryItem> items = new ArrayList<>();
        for (String title : titles) {
            RoleStoryItem item = new RoleStoryItem();
            item.setTitle(title);
            item.setContent(title + " story");
            items.add(item);
        }
        RoleStoryInfo info = new RoleStoryInfo();
        info.setTitle("Stories");
        info.setStoryCount(titles.length);
        info.setStoryItems(items);
        return info;
    }
}
