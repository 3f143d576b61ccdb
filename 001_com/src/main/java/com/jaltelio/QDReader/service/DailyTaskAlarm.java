/*
 * Schedules and cancels alarms that start DailyWorksService with a given action, and shows local
 * notifications. Every alarm's PendingIntent is built the same way, from DailyWorksService, the
 * action and request code 0, so cancelAlarm finds the alarm that scheduleOneTime or
 * scheduleRepeating armed for the same action, and each schedule call replaces the earlier one.
 * showNotification posts a notification that opens MainGroupActivity and records a statistics
 * event.
 */
package com.jaltelio.QDReader.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.LocalNotification;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DailyTaskAlarm
{
  private static DailyTaskAlarm instance;

  public DailyTaskAlarm()
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
      System.out.print(AntiLazyLoad.class);
  }

  public static DailyTaskAlarm getInstance()
  {
    // Created on first call; the constructor is public too, so callers can still make separate
    // instances.
    if (instance == null)
      instance = new DailyTaskAlarm();
    return instance;
  }

  public void scheduleOneTime(Context context, AlarmManager alarmManager, String action, Calendar calendar)
  {
    // A null action or time returns before cancelAlarm, so an alarm already set for the action
    // stays armed.
    if ((action == null) || (calendar == null))
      return;
    // The old alarm is cancelled even when the new time has passed, so a past time leaves no alarm
    // for this action.
    cancelAlarm(context, alarmManager, action);
    if (System.currentTimeMillis() < calendar.getTimeInMillis())
    {
      QDLog.e("一次性任务未过期,需执行");
      Intent localIntent = new Intent(context, DailyWorksService.class);
      localIntent.setAction(action);
      // Request code 0 and flags 0 give the same PendingIntent that cancelAlarm builds, since
      // matching uses the action and component, not extras.
      PendingIntent localPendingIntent = PendingIntent.getService(context, 0, localIntent, 0);
      QDLog.e("执行时间 calendar.getTimeInMillis()", Long.toString(calendar.getTimeInMillis()));
      QDLog.e("执行时间 TaskSystemHelp init:" + action + " OneTimeAlarm at:" + formatTime(calendar.getTime(), 1));
      // RTC: the time is wall-clock milliseconds; an alarm due while the device sleeps waits until it wakes.
      alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), localPendingIntent);
      return;
    }
    QDLog.e("一次性无需执行, 时间calendar.getTimeInMillis()", Long.toString(calendar.getTimeInMillis()));
    QDLog.e("一次性无需执行, 时间TaskSystemHelp init:" + action + " OneTimeAlarm at:" + formatTime(calendar.getTime(), 1));
  }

  /**
   * Arms an alarm that repeats every intervalMillis milliseconds, starting at the given time. A start
   * already passed is moved to the next day.
   */
  public void scheduleRepeating(Context context, AlarmManager alarmManager, String action, Calendar calendar, long intervalMillis)
  {
    if ((action == null) || (calendar == null))
      return;
    cancelAlarm(context, alarmManager, action);
    QDLog.e("TaskSystemHelp init:" + action + " RepeatAlarm at:" + formatTime(calendar.getTime(), 1) + "repeat: " + Long.toString(intervalMillis));
    if (System.currentTimeMillis() < calendar.getTimeInMillis())
    {
      QDLog.e("每天任务首次执行时间未过期,需执行");
      Intent localIntent = new Intent(context, DailyWorksService.class);
      localIntent.setAction(action);
      PendingIntent localPendingIntent = PendingIntent.getService(context, 0, localIntent, 0);
      try
      {
        // An exception from setRepeating is logged and the method returns.
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), intervalMillis, localPendingIntent);
        return;
      }
      catch (Exception localException)
      {
        QDLog.exception(localException);
        return;
      }
    }
    QDLog.e("每天任务首次执行时间已过期,需增加一天,明天开始执行");
    // Only one day is added, and the caller's Calendar is changed in place. Example: a start of
    // 08:00 with the clock at 10:00 becomes 08:00 on the next day.
    calendar.add(Calendar.DAY_OF_MONTH, 1);
    QDLog.e("new RepeatAlarm at:" + formatTime(calendar.getTime(), 1) + "repeat: " + Long.toString(intervalMillis));
    Intent localIntent = new Intent(context, DailyWorksService.class);
    localIntent.setAction(action);
    PendingIntent localPendingIntent = PendingIntent.getService(context, 0, localIntent, 0);
    try
    {
      alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), intervalMillis, localPendingIntent);
      return;
    }
    catch (Exception localException)
    {
      QDLog.exception(localException);
    }
  }

  public void cancelAlarm(Context context, AlarmManager alarmManager, String action)
  {
    try
    {
      QDLog.e("cancelAlarmCommon action:" + action);
      Intent localIntent = new Intent(context, DailyWorksService.class);
      localIntent.setAction(action);
      PendingIntent localPendingIntent = PendingIntent.getService(context, 0, localIntent, 0);
      // A null AlarmManager skips cancelling; the PendingIntent is still created.
      if (alarmManager != null)
        alarmManager.cancel(localPendingIntent);
      return;
    }
    catch (Exception localException)
    {
      QDLog.exception(localException);
    }
  }

  private String formatTime(Date date, int mode)
  {
    String str;
    // A null date, or a mode other than 0 (date only) or 1 (date and time), yields an empty
    // string; formatting uses the default locale and time zone.
    if (date == null)
    {
      str = "";
    }
    else
    {
      switch (mode)
      {
      case 0:
        str = new SimpleDateFormat("yyyy年MM月dd日").format(date);
        break;
      case 1:
        str = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒").format(date);
        break;
      default:
        str = "";
        break;
      }
    }
    return str;
  }

  public void showNotification(Context context, LocalNotification paramLocalNotification)
  {
    NotificationManager localNotificationManager = (NotificationManager)context.getSystemService("notification");
    // id must parse as an int; the same number cancels any earlier notification and then posts the
    // new one, so each id shows at most once.
    localNotificationManager.cancel(Integer.parseInt(paramLocalNotification.id));
    Intent localIntent = new Intent();
    localIntent.setClass(context, MainGroupActivity.class);
    localIntent.putExtra("localNotification", true);
    localIntent.setData(Uri.parse(paramLocalNotification.actionUrl));
    // FLAG_CANCEL_CURRENT drops an existing matching PendingIntent for request code 1, so the new
    // data is the one delivered.
    PendingIntent localPendingIntent = PendingIntent.getActivity(context, 1, localIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    Notification localNotification = new Notification(R.drawable.icon, null, System.currentTimeMillis());
    // FLAG_AUTO_CANCEL removes the notification when it is tapped.
    localNotification.flags = Notification.FLAG_AUTO_CANCEL;
    localNotification.setLatestEventInfo(context, paramLocalNotification.title, paramLocalNotification.content, localPendingIntent);
    localNotificationManager.notify(Integer.parseInt(paramLocalNotification.id), localNotification);
    // Records event qd_O18 with the notification id and content, the same text under two parameter
    // codes.
    StatTracker.trackEvent("qd_O18", true, new EventParam[] { new EventParam(20162001, "DailyWorksService"), new EventParam(20162002, "DailyWorksService"), new EventParam(20162003, "showpush"), new EventParam(20162004, paramLocalNotification.id + " " + paramLocalNotification.content), new EventParam(20162013, paramLocalNotification.id + " " + paramLocalNotification.content) });
  }
}
