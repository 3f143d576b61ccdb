package com.jaltelio.QDReader.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.jaltelio.QDReader.repository.entity.notification.LocalNotificationEntity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.util.LocalNotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A local reminder set by a page: an exact alarm wakes the daily-works service at its time, which
 * shows the reminder as a notification that opens the main screen on the reminder's action URL.
 * The red-packet SMS countdown that it runs on command is told to this app alone.
 */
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
public class DailyWorksServiceTest {

    @Test
    public void localReminderIsShownWhenItsAlarmFires() {
        Application app = RuntimeEnvironment.getApplication();
        LocalNotificationEntity reminder = new LocalNotificationEntity();
        reminder.notifyId = 10007;
        reminder.title = "Free reading starts";
        reminder.desc = "Your free chapters are ready";
        reminder.actionUrl = "QDReader://ShowBook/100";
        reminder.timeInMills = System.currentTimeMillis() + 3_600_000L;
        LocalNotificationHelper.INSTANCE.addLocalNotification(app, Collections.singletonList(reminder));

        Intent fired = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if ("ACTION_LOCAL_NOTIFICATION_TIME_COUNT_DOWN_10007".equals(intent.getAction())) {
                assertEquals(reminder.timeInMills, alarm.getTriggerAtMs());
                fired = intent;
            }
        }
        assertNotNull(fired);
        assertEquals(DailyWorksService.class.getName(), fired.getComponent().getClassName());

        Robolectric.buildService(DailyWorksService.class, fired).create().startCommand(0, 1);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(20007);
        assertEquals("Free reading starts", shadowOf(shown).getContentTitle().toString());
        assertEquals("Your free chapters are ready", shadowOf(shown).getContentText().toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainGroupActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("QDReader://ShowBook/100", opens.getDataString());
    }

    @Test
    public void smsCountdownReachesOnlyThisApp() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> received = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.jaltelio.QDReader.DailyWorksService.ACTION_HONGBAO_SMS"));
        Intent command = new Intent(app, DailyWorksService.class)
                .setAction("com.jaltelio.QDReader.DailyWorksService.COMMAND_HONGBAO_SMS")
                .putExtra("RiskLogID", 5L)
                .putExtra("UserPhone", "13800000000");
        Robolectric.buildService(DailyWorksService.class, command).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertFalse(received.isEmpty());
        for (Intent tick : received) {
            assertEquals("13800000000", tick.getStringExtra("UserPhone"));
            assertEquals(app.getPackageName(), tick.getPackage());
        }
    }
}
