package com.jaltelio.QDReader.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** The two ways the message and daily-work services are kept running: the start broadcast and the daemon service. */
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
public class MsgStartReceiverTest {

    private static void assertStarted(Application app, Class<?>... services) {
        for (Class<?> service : services) {
            assertEquals(service.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
    }

    @Test
    public void startBroadcastStartsTheMessageAndDailyWorkServices() {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedService() != null) { }
        new MsgStartReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertStarted(app, MsgService.class, DailyWorksService.class);
    }

    @Test
    public void daemonWakesItselfEveryTwoMinutesAndRestartsBothServices() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(DaemonService.class).create();
        long interval = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent wakes = shadowOf(alarm.operation).getSavedIntent();
            if (wakes.getComponent() != null && DaemonService.class.getName().equals(wakes.getComponent().getClassName())) {
                interval = alarm.getIntervalMs();
            }
        }
        assertEquals(120_000L, interval);

        while (shadowOf(app).getNextStartedService() != null) { }
        Robolectric.buildService(DaemonService.class).create().startCommand(0, 1);
        assertStarted(app, MsgService.class, DailyWorksService.class);
    }
}
