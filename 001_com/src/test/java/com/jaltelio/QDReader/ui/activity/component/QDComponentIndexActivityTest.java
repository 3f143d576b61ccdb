package com.jaltelio.QDReader.ui.activity.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The gallery's index pages: each row opens the demo screen of its position, and a row without a case opens none. */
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
public class QDComponentIndexActivityTest {

    /** Taps the row at each position and returns the simple names of the screens started ("-" for none). */
    private static String tapRows(Class<? extends Activity> index) {
        Activity activity = Robolectric.buildActivity(index).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        StringBuilder started = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            started.append(next == null ? "-" : next.getComponent().getShortClassName().replaceAll(".*\\.", "")).append(' ');
        }
        return started.toString().trim();
    }

    @Test
    public void rowsOpenTheScreensOfTheirPositions() {
        assertEquals("QDUIComponentNavigationActivity QDComponentTabActivity QDComponentTitleActivity QDComponentListActivity"
                        + " QDComponentInputActivity QDComponentViewActivity QDComponentBottomSheetActivity"
                        + " QDComponentDialogActivity QDComponentEmptyActivity",
                tapRows(QDDebugComponentActivity.class));
        assertEquals("- QDComponentListLargeActivity QDComponentListMiddleActivity QDComponentListLittleActivity"
                        + " QDComponentListMultiBookActivity QDComponentListMultiCommentActivity",
                tapRows(QDComponentListActivity.class));
        assertEquals("QDComponentView1ColumnActivity QDComponentView2ColumnActivity QDComponentView3ColumnActivity"
                        + " QDComponentView4ColumnActivity QDComponentView6ColumnActivity",
                tapRows(QDComponentViewActivity.class));
    }
}
