package com.jaltelio.QDReader.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.audiobook.IAudioPlayerService;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The close button of the audio player's notification. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.jaltelio.QDReader.StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class AudioReceiverTest {

    @After
    public void tearDown() {
        AudioServiceManager.service = null;
    }

    @Test
    public void closingThePlayNotificationRemovesItAndStopsThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        AudioServiceManager.service = (IAudioPlayerService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IAudioPlayerService.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(1, new Notification.Builder(app).setContentTitle("playing").build());

        new AudioReceiver().onReceive(app, new Intent("ACTION_CANCEL_PLAY_NOTIFICATION"));
        assertNull(shadowOf(manager).getNotification(1));
        assertEquals("stop", calls.get(calls.size() - 1));
    }
}
