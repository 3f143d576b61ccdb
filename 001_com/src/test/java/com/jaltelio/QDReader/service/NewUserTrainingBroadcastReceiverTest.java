package com.jaltelio.QDReader.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;


/**
 * The new-user reading reminder: its alarm is set once per time, and when it goes off while the
 * cloud config shows the new-user tab, a notification offers the unclaimed reading and opens the shelf.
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
public class NewUserTrainingBroadcastReceiverTest {

    @Test
    public void reminderAlarmShowsTheUnclaimedReadingNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the cloud config as the server sends it for a new user: the new-user tab shown
        ReflectionHelpers.setField(CloudConfig.getInstance(), "cloudData", new JSONObject("{\"ShowFreshManTab\":1}"));
        assertTrue(CloudConfig.getInstance().isFreshManTabShown());
        QDConfig.getInstance().SetSetting("NewUserTrainingAcquireTime", "86400000");

        long time = System.currentTimeMillis();
        NewUserTrainingBroadcastReceiver.scheduleAlarm(app, 0, time);
        NewUserTrainingBroadcastReceiver.scheduleAlarm(app, 0, time + 30_000L);
        Intent reminder = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if ("com.jaltelio.QDReader.DailyWorksService.ACTION_NUT_Reminder".equals(intent.getAction())) {
                assertNull("one alarm for times within a minute", reminder);
                assertEquals(time, alarm.getTriggerAtMs());
                reminder = intent;
            }
        }
        assertNotNull(reminder);

        new NewUserTrainingBroadcastReceiver().onReceive(app, reminder);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(86400000);
        assertNotNull(shown);
        assertEquals(app.getString(R.string.youchangdujihuiweilingqu), shadowOf(shown).getContentTitle().toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainGroupActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("QDReader://Bookshelf", opens.getDataString());
    }
}
