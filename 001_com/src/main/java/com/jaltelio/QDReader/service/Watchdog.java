package com.jaltelio.QDReader.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

/**
 * Keeps a service running: a repeating alarm sends it a start command every interval, so a
 * service the system has stopped is started again (DaemonService restarts the worker services
 * from each start command). Starting it again for the same service replaces the earlier alarm.
 */
public final class Watchdog {

    private static final String TAG = "QDWatchdog";

    private Watchdog() {
    }

    /**
     * @param intervalSeconds seconds between two start commands; the first one is sent after one
     *                        interval
     */
    public static void startWatchdog(Context context, Class<? extends Service> serviceClass, int intervalSeconds) {
        if (context == null || serviceClass == null || intervalSeconds <= 0) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        long intervalMillis = intervalSeconds * 1000L;
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + intervalMillis,
                intervalMillis, serviceIntent(context, serviceClass));
        Log.d(TAG, "watchdog started for " + serviceClass.getSimpleName() + " every " + intervalSeconds + "s");
    }

    private static PendingIntent serviceIntent(Context context, Class<? extends Service> serviceClass) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getService(context, 0, new Intent(context, serviceClass), flags);
    }
}
