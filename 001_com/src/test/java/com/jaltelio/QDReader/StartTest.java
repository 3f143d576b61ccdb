package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.SplashActivity;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.fragment.BookShelfFragment;
import com.jaltelio.QDReader.ui.fragment.FindFragment;
import com.jaltelio.QDReader.ui.fragment.QDStorePagerFragment;
import com.jaltelio.QDReader.ui.fragment.QDUserAccountFragment;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.PrivacyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * The start as the phone runs it: the manifest's QDApplication, the launcher, the agreement dialog,
 * then the main screen with its four tabs (bookshelf, bookstore, discover, my page), each shown in turn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        // The protection shell binds these classes' natives; it cannot load here, so Robolectric makes each native a no-op.
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class StartTest {

    /**
     * Activity.getWindow() as a device answers it: null until attach has made the window. BaseActivity.getDelegate()
     * asks for it inside attachBaseContext, where Robolectric's own shadow builds a window too early and fails.
     */
    @Implements(Activity.class)
    public static class ShadowDeviceWindowActivity extends ShadowActivity {
        @RealObject private Activity realActivity;

        @Implementation
        @Override
        public Window getWindow() {
            Window window = ReflectionHelpers.getField(realActivity, "mWindow");
            return window == null && ReflectionHelpers.getField(realActivity, "mBase") != null ? super.getWindow() : window;
        }
    }

    @Test
    public void startReachesTheMainScreenWithItsTabs() {
        QDApplication app = (QDApplication) RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        // All of the launcher's own behaviour is in the shell's natives: it is created, then the run goes on as its go2Main hands over.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).create().get();

        PrivacyManager.showPrivacyIfNeeded(splash, null);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
        assertTrue(PrivacyManager.isPrivacyAgreed(app));
        app.initByUserAgreePrivacy();
        ShadowLooper.idleMainLooper();

        NavigationHelper.openMainGroup(splash, true, true, "", null);
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class, toMain).setup().get();
        ShadowLooper.idleMainLooper();

        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        Class<?>[] tabs = {BookShelfFragment.class, QDStorePagerFragment.class, FindFragment.class, QDUserAccountFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            pager.setCurrentItem(i);
            ShadowLooper.idleMainLooper();
            assertEquals(i, MainGroupActivity.MainScreen);
            BasePagerFragment shown = null;
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (tabs[i].isInstance(fragment)) {
                    shown = (BasePagerFragment) fragment;
                }
            }
            assertNotNull(tabs[i].getSimpleName(), shown);
            assertTrue(tabs[i].getSimpleName() + " shown", shown.getUserVisibleHint() && shown.isLoad && shown.getView() != null);
        }
    }
}
