package com.qd.ui.component.modules.imagepreivew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The image gallery that the "openImageGallery" action opens, on the manifest's QDApplication: its pages come up
 * in the gallery screen (an AppCompatActivity) and the title counts them as the user pages through.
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
public class QDUIGalleryActivityTest {

    @Test
    public void galleryOfThreeImagesPagesThrough() throws Exception {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        ActionUrlProcess.processSinceV650(host, "openImageGallery", new JSONObject(
                "{\"imageList\":[\"http://127.0.0.1:9/a.png\",\"http://127.0.0.1:9/b.png\",\"http://127.0.0.1:9/c.png\"]}"));
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        QDUIGalleryActivity gallery = Robolectric.buildActivity(QDUIGalleryActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        View root = gallery.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 640);

        ViewPager pager = gallery.findViewById(R.id.view_pager);
        TextView title = gallery.findViewById(R.id.tvTitle);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3", title.getText().toString());
        for (int page = 1; page < 3; page++) {
            pager.setCurrentItem(page, true);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // the frames that draw the pager: the first moves it onto the page, the next ends the settle
            pager.computeScroll();
            pager.computeScroll();
            ShadowLooper.idleMainLooper();
            assertEquals((page + 1) + "/3", title.getText().toString());
            // the page shown is its image's own page in the pager
            QDUIGalleryFragment shown = (QDUIGalleryFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
            assertSame(pager, shown.getView().getParent());
        }
    }

    @Test
    public void galleryWithAnEmptyImageListClosesOnBack() throws Exception {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        ActionUrlProcess.processSinceV650(host, "openImageGallery", new JSONObject("{\"imageList\":[]}"));
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        QDUIGalleryActivity gallery = Robolectric.buildActivity(QDUIGalleryActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();

        gallery.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue("back closes the gallery that has no images", gallery.isFinishing());
    }

    @Test
    public void galleryOfMoreThanAHundredImagesKeepsThemWhenRecreated() throws Exception {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        JSONArray images = new JSONArray();
        for (int i = 0; i < 101; i++) {
            images.put("http://127.0.0.1:9/" + i + ".png");
        }
        ActionUrlProcess.processSinceV650(host, "openImageGallery", new JSONObject().put("imageList", images));
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<QDUIGalleryActivity> controller = Robolectric.buildActivity(QDUIGalleryActivity.class, open).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(101, ((ViewPager) controller.get().findViewById(R.id.view_pager)).getAdapter().getCount());

        // a rotation builds the screen again from the same intent
        controller.recreate();
        ShadowLooper.idleMainLooper();
        QDUIGalleryActivity gallery = controller.get();
        assertEquals(101, ((ViewPager) gallery.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals("1/101", ((TextView) gallery.findViewById(R.id.tvTitle)).getText().toString());
    }
}
