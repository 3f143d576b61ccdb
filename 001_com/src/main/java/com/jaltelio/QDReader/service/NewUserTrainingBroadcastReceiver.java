/*
 * Schedules and delivers new-user training notifications. scheduleAlarm sets a wake-up alarm for
 * either a reminder broadcast (type 0) or a next-day broadcast (type 1), stamped with its due
 * time. It skips a request that falls within a minute of the last one for the same type. onReceive
 * checks the cloud flag, staleness and per-type settings before posting a notification that opens
 * the bookshelf.
 */
package com.jaltelio.QDReader.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.core.app.NotificationCompat;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.StringUtil;

public class NewUserTrainingBroadcastReceiver extends BroadcastReceiver {

    /**
     * Last scheduled time for each type, held in static fields so repeated calls in one process
     * are deduplicated. Both start at 0 in a new process.
     */
    private static long lastReminderTime = 0;
    private static long lastNextDayTime = 0;

    public NewUserTrainingBroadcastReceiver() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public static void scheduleAlarm(Context context, int type, long time) {
        if (type == 0) {
            // E.g. a previous time of 10:00:00 and a new one of 10:00:45 differ by 45000 ms,
            // inside the 60000 ms window, so no alarm is set. The stored time changes only when an
            // alarm will be created.
            if (Math.abs(lastReminderTime - time) <= 60 * 1000) {
                QDLog.d("NewUserTraining", "can not create again 0.");
                return;
            } else {
                lastReminderTime = time;
            }
        } else if (type == 1) {
            if (Math.abs(lastNextDayTime - time) <= 60 * 1000) {
                QDLog.d("NewUserTraining", "can not create again 1.");
                return;
            } else {
                lastNextDayTime = time;
            }
        } else {
            // Types other than 0 and 1 schedule nothing.
            return;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent();
        if (type == 0) {
            i.setAction("com.jaltelio.QDReader.DailyWorksService.ACTION_NUT_Reminder");
        } else {
            i.setAction("com.jaltelio.QDReader.DailyWorksService.ACTION_NUT_Nextday");
        }
        // The due time travels with the broadcast so onReceive can drop it if it arrives late.
        i.putExtra("time", time);
        // Both types use request code 0 but different actions, so each gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras, and setting an alarm again for the same
        // PendingIntent replaces the earlier alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP, time, pi);

        QDLog.d("NewUserTraining", "create alarm for notification at time = " + StringUtil.formatTime(time));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        QDLog.d("NewUserTraining", "receive a broadcast");
        if (intent == null) return;
        if (!CloudConfig.getInstance().isFreshManTabShown()) return;

        // The stored acquire time, defaulting to "0", also serves as the notification id below.
        long taskId = Long.valueOf(QDConfig.getInstance().GetSetting("NewUserTrainingAcquireTime", "0"));
        long now = System.currentTimeMillis();

        // A missing extra defaults to now, giving a difference of 0. Broadcasts arriving more than
        // 300000 ms (5 minutes) after their due time are discarded.
        if (now - intent.getLongExtra("time", now) > 5 * 60 * 1000) {
            QDLog.d("NewUserTraining", "A old broadcast has been received, there is no need to create a notification.");
            return;
        }

        if (intent.getAction().equals("com.jaltelio.QDReader.DailyWorksService.ACTION_NUT_Reminder")) {
            if (StringUtil.isSameDay(taskId, now)) return; // don't remind today.
        } else if (intent.getAction().equals("com.jaltelio.QDReader.DailyWorksService.ACTION_NUT_Nextday")) {
            // The next-day notification is posted only while the setting is "1". Resetting it to
            // "0" makes it fire once.
            if (!"1".equals(QDConfig.getInstance().GetSetting("NewUserTrainingRemindNextDay", "0")))
                return;
            // Shifting the id by one keeps the next-day notification from replacing one posted
            // with the acquire time as its id.
            taskId += 1;
            QDConfig.getInstance().SetSetting("NewUserTrainingRemindNextDay", "0");
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent i = new Intent(context, MainGroupActivity.class);
        i.setData(Uri.parse("QDReader://Bookshelf"));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, 0);

        NotificationCompat.Builder nb = new NotificationCompat.Builder(ApplicationContext.getInstance());
        nb.setContentTitle(context.getString(R.string.youchangdujihuiweilingqu)).setContentText(String.format("%1$s >>", context.getString(R.string.lijilingqu))).setContentIntent(pendingIntent).setSmallIcon(R.drawable.icon_notification).setAutoCancel(true);

        // The long id is cast to int. Posting again with the same id replaces the earlier
        // notification.
        nm.notify((int) taskId, nb.build());
    }
}
