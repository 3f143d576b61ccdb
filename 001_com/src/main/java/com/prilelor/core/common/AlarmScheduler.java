/*
 * Registers a repeating broadcast alarm, kept in static fields, that wakes the device to deliver
 * an intent to the given receiver class.
 */
package com.prilelor.core.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class AlarmScheduler {
    private static Intent intent;
    private static PendingIntent pendingIntent;
    private static AlarmManager alarmManager;

    public static void schedule(final Context context, final Class className,
                                final long freq, final long invery) {
        // Request code 0 and an intent built only from the class mean a repeat call for the same
        // class gets the same PendingIntent, replacing the earlier alarm.
        intent = new Intent(context, className);
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        alarmManager = (AlarmManager) (context
                .getSystemService(Context.ALARM_SERVICE));
        // The first alarm fires invery milliseconds from now, then every freq milliseconds.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System
                .currentTimeMillis() + invery, freq, pendingIntent);
    }

}
