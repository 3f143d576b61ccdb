/*
 * Schedules and cancels AlarmManager alarms that start the daily works service with a given
 * action, and shows local notifications. Every scheduling method first cancels the service alarm
 * registered for the same action, then schedules afresh. One-time alarms fire only if their time
 * is still ahead, repeating alarms move a past start forward by a day, and exact alarms use the
 * strongest call the running Android version offers. Notifications open the main activity with the
 * item's URL and are reported for tracking when shown. A single instance is created on first use
 * and reused.
 */
package com.jaltelio.QDReader.bll.helper;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.component.push.PushStatReporter;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.NotifyTaskItem;
import com.jaltelio.QDReader.service.DailyWorksService;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TaskAlarmHelper {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static TaskAlarmHelper instance;

    /**
     * opt 0 gives the date only and opt 1 adds hours, minutes and seconds; any other opt or a null
     * date gives an empty string. Used only for log text.
     */
    private String formatDate(Date date, int opt) {
        AppMethodBeat.i(8296);
        String formatted = "";
        if (date == null) {
            AppMethodBeat.o(8296);
            return formatted;
        }
        if (opt != 0) {
            if (opt == 1) {
                formatted = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒").format(date);
            }
        } else {
            formatted = new SimpleDateFormat("yyyy年MM月dd日").format(date);
        }
        AppMethodBeat.o(8296);
        return formatted;
    }

    public static TaskAlarmHelper getInstance() {
        AppMethodBeat.i(8171);
        if (instance == null) {
            instance = new TaskAlarmHelper();
        }
        TaskAlarmHelper taskAlarmHelper = instance;
        AppMethodBeat.o(8171);
        return taskAlarmHelper;
    }

    /**
     * Rebuilds the service PendingIntent the schedulers register, with the same component, action
     * and request code 0, so AlarmManager.cancel matches it. Errors are logged, not thrown.
     */
    public void cancelAlarm(Context context, AlarmManager alarmManager, String action) {
        AppMethodBeat.i(8281);
        try {
            Logger.e("cancelAlarmCommon action:" + action);
            Intent intent = new Intent(context, DailyWorksService.class);
            intent.setAction(action);
            PendingIntent service = PendingIntent.getService(context, 0, intent, 0);
            if (alarmManager != null) {
                alarmManager.cancel(service);
            }
        } catch (Exception e10) {
            Logger.exception(e10);
        }
        AppMethodBeat.o(8281);
    }

    /**
     * Does nothing when action or calendar is null.
     */
    public void setOneTimeAlarm(Context context, AlarmManager alarmManager, String action, Calendar calendar) {
        AppMethodBeat.i(8196);
        if (action != null && calendar != null) {
            // Cancelled even when the new time has already passed, so no earlier alarm for this
            // action stays behind.
            cancelAlarm(context, alarmManager, action);
            // A time equal to or before now is skipped: a 07:00 target checked at 07:00:01 only
            // logs.
            if (System.currentTimeMillis() < calendar.getTimeInMillis()) {
                Logger.e("一次性任务未过期,需执行");
                Intent intent = new Intent(context, DailyWorksService.class);
                intent.setAction(action);
                PendingIntent service = PendingIntent.getService(context, 0, intent, 0);
                Logger.e("执行时间 calendar.getTimeInMillis()", Long.toString(calendar.getTimeInMillis()));
                Logger.e("执行时间 TaskSystemHelp init:" + action + " OneTimeAlarm at:" + formatDate(calendar.getTime(), 1));
                // Type 0 is RTC_WAKEUP: wall-clock milliseconds that wake the device.
                alarmManager.set(0, calendar.getTimeInMillis(), service);
            } else {
                Logger.e("一次性无需执行, 时间calendar.getTimeInMillis()", Long.toString(calendar.getTimeInMillis()));
                Logger.e("一次性无需执行, 时间TaskSystemHelp init:" + action + " OneTimeAlarm at:" + formatDate(calendar.getTime(), 1));
            }
        }
        AppMethodBeat.o(8196);
    }

    /**
     * Unlike the other schedulers, the caller supplies the whole intent; its action names the
     * alarm to cancel first.
     */
    public void setExactAlarm(Context context, Intent intent, long triggerAtMillis) {
        AppMethodBeat.i(8227);
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService("alarm");
        // 134217728 is FLAG_UPDATE_CURRENT, so an existing matching PendingIntent is kept and
        // takes this intent's extras.
        PendingIntent service = PendingIntent.getService(context, 0, intent, 134217728);
        if (alarmManager != null) {
            cancelAlarm(context, alarmManager, intent.getAction());
            // On Android 6 and later this fires at the exact time even in Doze idle mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, service);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Android 5 an alarm-clock alarm is used, with the same service intent as the
                // clock's show intent.
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAtMillis, service), service);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Android 4.4 made set inexact, so setExact is needed there for exact timing; on
                // older versions plain set is already exact.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, service);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, service);
            }
        }
        AppMethodBeat.o(8227);
    }

    /**
     * Changes the caller's calendar when its time has already passed.
     */
    public void setRepeatingAlarm(Context context, AlarmManager alarmManager, String action, Calendar calendar, long intervalMillis) {
        AppMethodBeat.i(8268);
        if (action != null && calendar != null) {
            cancelAlarm(context, alarmManager, action);
            Logger.e("TaskSystemHelp init:" + action + " RepeatAlarm at:" + formatDate(calendar.getTime(), 1) + "repeat: " + Long.toString(intervalMillis));
            if (System.currentTimeMillis() < calendar.getTimeInMillis()) {
                Logger.e("每天任务首次执行时间未过期,需执行");
            } else {
                Logger.e("每天任务首次执行时间已过期,需增加一天,明天开始执行");
                // Field 5 is Calendar.DAY_OF_MONTH: a start of 08:00 checked at 09:30 moves to
                // 08:00 the next day.
                calendar.add(5, 1);
                Logger.e("new RepeatAlarm at:" + formatDate(calendar.getTime(), 1) + "repeat: " + Long.toString(intervalMillis));
            }
            Intent intent = new Intent(context, DailyWorksService.class);
            intent.setAction(action);
            PendingIntent service = PendingIntent.getService(context, 0, intent, 0);
            // RTC rather than RTC_WAKEUP, so a trigger that falls while the device sleeps is
            // delivered when it next wakes; failures are logged.
            try {
                // intervalMillis is the repeat interval in milliseconds, for example 86400000 for daily.
                alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), intervalMillis, service);
            } catch (Exception e10) {
                Logger.exception(e10);
            }
        }
        AppMethodBeat.o(8268);
    }

    /**
     * A null context or item only logs. NotifyId must be a decimal integer string, because it is
     * parsed as the notification id.
     */
    public void showNotification(Context context, NotifyTaskItem notifyTaskItem) {
        NotificationCompat.Builder contentIntent;
        AppMethodBeat.i(8350);
        if (context == null || notifyTaskItem == null) {
            Logger.e("通知执行异常");
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            // Cancelling first removes an earlier notification with this id before the new one is
            // posted.
            notificationManager.cancel(Integer.parseInt(notifyTaskItem.NotifyId));
            Intent intent = new Intent();
            intent.setClass(context, MainGroupActivity.class);
            intent.putExtra("localNotification", true);
            intent.putExtra("notifyId", notifyTaskItem.NotifyId);
            intent.setData(Uri.parse(notifyTaskItem.ActionUrl));
            // 268435456 is FLAG_CANCEL_CURRENT: an earlier matching PendingIntent with request
            // code 1 is cancelled, so this call's extras are the ones delivered.
            PendingIntent activity = PendingIntent.getActivity(context, 1, intent, 268435456);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Importance 2 is IMPORTANCE_LOW, which shows without sound; creating a channel
                // that already exists does not reset its settings.
                NotificationChannel notificationChannel = new NotificationChannel("local_notify_id", "本地推送", 2);
                notificationManager.createNotificationChannel(notificationChannel);
                contentIntent = new NotificationCompat.Builder(context, notificationChannel.getId());
            } else {
                // Versions before Android 8 have no notification channels.
                contentIntent = new NotificationCompat.Builder(context);
            }
            contentIntent.setContentTitle(notifyTaskItem.Title).setSmallIcon(R.drawable.afc).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)).setContentText(notifyTaskItem.Description).setContentIntent(activity).setWhen(System.currentTimeMillis());
            Notification build = contentIntent.build();
            // FLAG_AUTO_CANCEL dismisses the notification on tap. Plain assignment
            // replaces every flag the builder set.
            build.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(Integer.parseInt(notifyTaskItem.NotifyId), build);
            AutoTracker.trackEvent("showpush", null, null, null, null, null, null);
            // Maps NotifyId 3, 301 and 20000 to report values 1, 2 and 3; any other id reports an
            // empty value.
            String valueOf = notifyTaskItem.NotifyId.equals(String.valueOf(3)) ? "1" : notifyTaskItem.NotifyId.equals(String.valueOf(301)) ? "2" : notifyTaskItem.NotifyId.equals(String.valueOf(20000)) ? "3" : "";
            PushStatReporter.report("tuisong", "impression", "3", String.valueOf(notifyTaskItem.ActionUrl), valueOf, "", "", "");
        }
        AppMethodBeat.o(8350);
    }
}
