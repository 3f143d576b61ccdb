package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.audiobook.IAudioPlayerService;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/** The pass-through screen that a read-aloud notification opens: it hands over to the reader of the playing book. */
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
public class ActionActivityTest {

    @After
    public void tearDown() {
        AudioServiceManager.service = null;
    }

    @Test
    public void readAloudWithNoCurrentSongJustCloses() {
        // a bound player that has nothing loaded yet
        AudioServiceManager.service = (IAudioPlayerService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IAudioPlayerService.class}, (proxy, method, args) -> null);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActionActivity.class).putExtra("Type", "tts_read");

        ActionActivity action = Robolectric.buildActivity(ActionActivity.class, open).create().get();

        assertNull(shadowOf(action).getNextStartedActivity());
        assertTrue(action.isFinishing());
    }
}
