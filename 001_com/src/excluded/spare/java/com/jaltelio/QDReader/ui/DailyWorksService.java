/*
 * Keeps a background Android service running that re-arms repeating alarms aimed at itself and, on
 * each start that carries an action, hands that action to a worker thread. onCreate may show a
 * one-time notification, then registers a login broadcast receiver and schedules four repeating
 * alarms. Every start goes through handleIntent, which records first-start values in SettingsStore
 * before starting DailyTaskRunnable. dayTask takes the service as an argument: it resends pending
 * offline events and, once per calendar day, fetches a config JSON into Conf.json and logs a daily
 * event. onDestroy restarts the service, and onStartCommand returns START_STICKY.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.core.db.BookDatabase;
import com.jaltelio.QDReader.core.net.HttpHelper;
import com.jaltelio.QDReader.core.net.HttpResponse2;
import com.jaltelio.QDReader.ui.comicdownload.ChapterStringPair;
import com.jaltelio.QDReader.ui.comicdownload.StatisticsQuery;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.util.TimeUtil;

public class DailyWorksService extends Service {
    /**
     * The deprecated Date constructor counts years from 1900 and months from zero; handleIntent
     * stores an install time only when the clock is past this point.
     */
    Date startDate = new Date(114, Calendar.JANUARY, 27);//2014-1-27
    /**
     * Set in onCreate; dayTask and loadConfig read channel, versionName and imei from it, so they
     * must not run before onCreate.
     */
    public BaseApplication app;
    /**
     * Registered in initAlarmManager and unregistered in onDestroy.
     */
    private final BroadcastReceiver loginReceiver = new LoginCompleteReceiver(this);
    /**
     * Assigned in initAlarmManager, so scheduleOneHourAlarm needs onCreate to have run on the
     * instance it is given.
     */
    private AlarmManager alarmManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service is reached only through startService and the
        // alarm PendingIntents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("DailyWorksService onCreate()");
        app = (BaseApplication) this.getApplication();
        // The tip shows only when the package code path lacks "/data/app/" and the flag is still
        // empty; storing "1" afterwards keeps it from showing again.
        if (this.getPackageCodePath().toLowerCase().indexOf("/data/app/") < 0
                && SettingsStore.getString("ShowTipNodify", "").equals("")) {
            Notification n = new Notification(
                    android.R.drawable.stat_sys_warning,
                    "省电提醒:建议将本程序从SD卡移至手机存储",
                    System.currentTimeMillis());
            n.icon = android.R.drawable.stat_sys_warning;
            n.flags = Notification.FLAG_AUTO_CANCEL;
            n.setLatestEventInfo(this, "省电提醒",
                    "建议将本程序从SD卡移至手机存储。",
                    PendingIntent.getActivity(this, 0, new Intent(this, MainGroupActivity.class),
                            PendingIntent.FLAG_UPDATE_CURRENT));
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Fixed id 9999, so a later notify with this id replaces the notification instead of
            // adding another.
            nm.notify(9999, n);
            SettingsStore.putString("ShowTipNodify", "1");
        }
        initAlarmManager();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Older start callback; onStartCommand also calls handleIntent.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Logger.d("DailyWorksService onStart()");
        String data = SettingsStore.getString("SettingInstallTime", null);
        long time = System.currentTimeMillis();

        // First start only: "SettingOperationCheck" becomes "new" if unset, but it is cleared to
        // an empty string when the clock is not past startDate, so loadConfig never finds "new" in
        // that case.
        if (data == null) {
            String data2 = SettingsStore.getString("SettingOperationCheck", null);
            if (data2 == null) {
                SettingsStore.putString("SettingOperationCheck", "new");
            }
            if (time > startDate.getTime()) {
                SettingsStore.putString("SettingInstallTime", String.valueOf(time));
            } else {
                SettingsStore.putString("SettingOperationCheck", "");
            }
        } else {
            // A stored value that is not a decimal long makes parseLong throw
            // NumberFormatException here.
            Long.parseLong(data);
        }
        // A sticky restart can deliver a null intent; in that case no task thread is started.
        if (intent != null) {
            String action = intent.getAction();
            Logger.d("DailyWorksService onStart:" + action);
            if (action != null) {
                // One new thread per start, so work stays off the main thread, and overlapping
                // alarms can run tasks at the same time.
                Thread hd = new Thread(new DailyTaskRunnable(this, action));
                hd.start();
            }
        }
    }

    private void initAlarmManager() {
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
        registerReceiver(loginReceiver, intentFilter);
        // Intervals work out to 10 minutes, one day, 1 minute and one hour; each first fires 10
        // seconds after scheduling.
        scheduleRepeatingAlarm("com.jaltelio.QDReader.DailyWorksService.ACTION_DELAY", AlarmManager.INTERVAL_HOUR / 6);
        scheduleRepeatingAlarm("com.jaltelio.QDReader.DailyWorksService.ACTION_ONE_DAY", AlarmManager.INTERVAL_DAY);
        scheduleRepeatingAlarm("com.jaltelio.QDReader.DailyWorksService.ACTION_ONE_MIN", AlarmManager.INTERVAL_HOUR / 60);
        scheduleRepeatingAlarm("com.jaltelio.QDReader.DailyWorksService.ACTION_ONE_HOUR", AlarmManager.INTERVAL_HOUR);
    }


    /**
     * Cancelling first replaces any earlier alarm for this action; all alarms share request code 0
     * and differ only by action, which is what keeps their PendingIntents distinct.
     */
    private void scheduleRepeatingAlarm(String action, long time) {
        final Context context = this;
        if (context != null) {
            /*cancel old*/
            cancelAlarm(action);

            /*set new*/
            Intent intent = new Intent(context, DailyWorksService.class);
            intent.setAction(action);
            PendingIntent alarmIntent = PendingIntent.getService(context, 0, intent, 0);
            // RTC alarms do not wake the device; alarms that fall due while it sleeps are
            // delivered when it wakes.
            alarmManager.setRepeating(AlarmManager.RTC, (System.currentTimeMillis() + 10000), time, alarmIntent);
        }
    }

    private void cancelAlarm(String action) {
        final Context context = this;
        Intent intent = new Intent(context, DailyWorksService.class);
        intent.setAction(action);
        PendingIntent alarmIntent = PendingIntent.getService(context, 0, intent, 0);
        alarmManager.cancel(alarmIntent);
    }

    /**
     * Replaces the hourly alarm with one whose first delay and period are both one hour plus a
     * random 0–5 minutes, drawn once per call; for example, random 0.5 gives 3,600,000 + 150,000 =
     * 3,750,000 ms.
     */
    static void scheduleOneHourAlarm(final DailyWorksService p) {
        if (p != null) {
            /*cancel old*/
            p.cancelAlarm("com.jaltelio.QDReader.DailyWorksService.ACTION_ONE_HOUR");

            /*set new*/

            Intent intent = new Intent(p, DailyWorksService.class);
            intent.setAction("com.jaltelio.QDReader.DailyWorksService.ACTION_ONE_HOUR");
            PendingIntent alarmIntent = PendingIntent.getService(p, 0, intent, 0);
            // one hour plus up to five random minutes
            long INTERVAL_RANGE = (long) (AlarmManager.INTERVAL_HOUR + Math.random() * 5 * 60 * 1000);
            long trigger_time = System.currentTimeMillis() + INTERVAL_RANGE;
            Logger.d("DailyWorksService", "initOneHourAlarm:" + new Date(trigger_time).toLocaleString());
            p.alarmManager.setRepeating(AlarmManager.RTC, trigger_time, INTERVAL_RANGE, alarmIntent);
        }
    }

    @Override
    public void onDestroy() {
        Logger.d("DailyWorksService onDestroy()");
        super.onDestroy();
        // unregisterReceiver throws when the receiver is not registered, so the exception is
        // caught and logged rather than aborting shutdown.
        try {
            unregisterReceiver(loginReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The restart intent has no action, so handleIntent runs its first-start checks but starts
        // no task thread.
        Intent intent = new Intent();
        intent.setClass(this, DailyWorksService.class);
        startService(intent);
        super.onDestroy();
    }

    static void dayTask(DailyWorksService p) {
        Logger.d("DailyWorksService", "dayTask");

        // Each pending "OpenApp_offline" item is resent as an event whose action is the item's
        // name.
        if (HttpHelper.isNetworkAvailable(BaseApplication.getInstance())) {
            ArrayList<ChapterStringPair> list = (ArrayList<ChapterStringPair>) StatisticsQuery
                    .getPendingItems("OpenApp_offline");
            for (ChapterStringPair item : list) {
                Logger.d("DailyWorksService", "dayTask:" + item.name);
                logEvent("OpenApp_offline",
                        item.name,
                        "", "OpenApp_offline", "",
                        BaseApplication.getInstance().imei);
            }
            BookDatabase.getInstance().insertEvent("tatistics", null, null);
        }

        // Milliseconds since the epoch, stored as a string, from the last daily config run.
        String data = SettingsStore.getString("SettingCofUpdateTime", null);
        if (data == null) {
            p.loadConfig();
            logEvent("DailyWorksService",
                    "daytask",
                    TimeUtil.formatDate(System.currentTimeMillis()),
                    p.app.channel,
                    p.app.versionName, p.app.imei);
            SettingsStore.putString("SettingCofUpdateTime", System
                    .currentTimeMillis() + "");
        } else {
            long request = Long.parseLong(data);
            Date update = new Date(request);
            Date now = new Date(System.currentTimeMillis());
            Logger.d("DailyWorksService", "update:" + update.getDate() + "  " + update.getMonth() + "  " + update.getYear());
            Logger.d("DailyWorksService", "now:" + now.getDate() + "  " + now.getMonth() + "  " + now.getYear());
            // Compares local day, month and year, so a run stored at 23:59 and a call at 00:01 the
            // next day counts as a new day. The time is saved even when loadConfig returned early,
            // so a failed fetch is not retried that day.
            if (!(update.getDate() == now.getDate()
                    && update.getMonth() == now.getMonth() && (update
                    .getYear() == now.getYear()))) {
                Logger.d("DailyWorksService", "dayTask:save");
                p.loadConfig();
                logEvent("DailyWorksService",
                        "daytask",
                        TimeUtil.formatDate(System.currentTimeMillis()),
                        p.app.channel,
                        p.app.versionName, p.app.imei);
                SettingsStore.putString("SettingCofUpdateTime", System
                        .currentTimeMillis() + "");
            }
        }
    }

    /**
     * Returns without writing anything when there is no network, the response fails, parsing
     * throws, or "Result" is not 0; only a full success reaches the file write.
     */
    private void loadConfig() {
        if (!HttpHelper.isNetworkAvailable(app)) {
            return;
        }
        String url = ApiUrls.CONF_URL;
        JSONObject object;
        try {
            HttpResponse2 result = HttpHelper.fetch(app, url);
            if (!result.isSuccess())
                return;
            object = result.getJson();
            if (object.getInt("Result") != 0)
                return;

        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        }

        FileUtil.writeString(new File(app.getManager().getDataPath() + "Conf.json"),
                object.toString());

        // Appends "updated" once: "new" becomes "newupdated", and later calls see "updated" and
        // leave it alone.
        String data = SettingsStore.getString("SettingOperationCheck", "");
        if (object.optInt("BeginnersGuide_Enable") == 1 && data.contains("new")
                && !data.contains("updated")) {
            SettingsStore.putString("SettingOperationCheck", data + "updated");
        }
    }

    /**
     * Static wrapper, so the static dayTask can log through the application's data helper.
     */
    private static void logEvent(String category, String action,
                                 String label, String utm_medium, String utm_campaign, String uid) {
        BaseApplication.getInstance().dataHelper.logEvent(category, action, label, utm_medium, utm_campaign, uid);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("DailyWorksService onStartCommand()");
        handleIntent(intent);
        // Sticky: the system restarts the service after killing it.
        return START_STICKY;
    }
}
