package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.resources.ViewIds;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.core.config.StoragePaths2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * The clear-cache screen that the settings page opens, on the manifest's QDApplication: it shows the
 * size of the general cache and empties it once confirmed. (Needs layout/activity_clear_cache's rows typed as
 * the screen holds them.)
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
public class ClearCacheScreenTest {

    @Test
    public void cacheIsShownAndCleared() throws Exception {
        // the start's background work empties the app's storage folders first; let it finish
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        File cached = new File(StoragePaths2.getCachePath(), "page.cache");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);

        ClearCacheActivity screen = Robolectric.buildActivity(ClearCacheActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClearCacheActivity.class)).setup().get();
        TextView other = screen.findViewById(R.id.tv_clear_other);
        assertFalse("0 B".equals(other.getText().toString()));

        screen.findViewById(R.id.rl_clear_other).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btnRight).performClick();
        assertEquals("0 B", other.getText().toString());
        for (int i = 0; i < 100 && cached.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(cached.exists());
    }
}
