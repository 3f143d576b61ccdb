package com.ixlefen.ywimagesticker;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The meme panel: when its meme list cannot be loaded, its loading view goes away. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class MemePanelTest {

    @Test
    public void failedMemeListHidesTheLoading() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        MemePanel panel = new MemePanel(activity);
        activity.setContentView(panel);
        panel.show(activity);
        View loading = panel.findViewById(ResourceIds.loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // the test server address refuses the request
        for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(View.GONE, loading.getVisibility());
    }
}
