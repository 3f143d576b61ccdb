package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * The manifest's test, debug and share screens of the view/test/debug/share/wxapi packages, each opened
 * as its caller opens it, under the app's real QDApplication. Needs the layouts qd_recycler_view_layout
 * (no children), debug_activity (drawer nesting) and charge_quick_payment_loading (an animation-list
 * background).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class OtherScreensTest {

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void loadingViewTestRunsItsTenSteps() throws Exception {
        Activity activity = open(com.jaltelio.QDReader.test.LoadingViewTestActivity.class, null);
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(10, field(activity, "counter"));
    }

    @Test
    public void refreshListTestLoadsAPage() throws Exception {
        Activity activity = open(com.jaltelio.QDReader.test.QDRefreshRecyclerViewTest.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(10, field(activity, "pageSize"));
    }

    @Test
    public void theOtherTestScreensOpen() {
        com.jaltelio.QDReader.ui.widget.QDTabView tabs =
                open(com.jaltelio.QDReader.test.TabViewTest.class, null).findViewById(R.id.tab_view1);
        assertEquals(3, tabs.getChildCount());
        assertNotNull(open(com.jaltelio.QDReader.test.QDRefreshRecyclerGridViewTest.class, null).findViewById(R.id.gridview));
        assertNotNull(open(com.jaltelio.QDReader.test.QDRoundRectImageViewTestActivity.class, null).findViewById(R.id.mImageView));
        assertNotNull(open(com.jaltelio.QDReader.test.BitmapTestActivity.class, null).findViewById(R.id.bigcount_bitmap));
    }

    @Test
    public void debugScreenShowsItsSettings() throws Exception {
        Activity activity = open(com.jaltelio.QDReader.debug.DebugActivity.class, null);
        assertTrue(((androidx.fragment.app.Fragment) field(activity, "settingsFragment")).isAdded());
        android.widget.Button normal = activity.findViewById(R.id.url_normal);
        assertEquals(com.jaltelio.QDReader.component.api.Urls.fourGBaseUrl, normal.getText().toString());
    }

    @Test
    public void youniShareLoadsTheSharePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.jaltelio.QDReader.share.ShareToYouniActivity.class);
        intent.putExtra("url", "https://share.example/page");
        intent.putExtra("bookId", 1);
        intent.putExtra("bookName", "book");
        Activity activity = open(com.jaltelio.QDReader.share.ShareToYouniActivity.class, intent);
        WebView webView = activity.findViewById(R.id.appView);
        assertTrue(Shadows.shadowOf(webView).getLastLoadedUrl().startsWith("https://share.example/page/?shareUserCode="));
    }

    @Test
    public void weChatShareSendsAndCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.jaltelio.QDReader.wxapi.WXEntryActivity.class);
        intent.putExtra("flag", 0);
        intent.putExtra("url", "https://share.example/book");
        intent.putExtra("bookName", "book");
        intent.putExtra("bookId", 7);
        Activity activity = open(com.jaltelio.QDReader.wxapi.WXEntryActivity.class, intent);
        for (int i = 0; i < 40 && !activity.isFinishing(); i++) {
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
    }
}
