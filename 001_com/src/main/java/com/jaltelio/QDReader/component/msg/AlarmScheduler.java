/*
 * Schedules and cancels repeating wake-up alarms for the message service through AlarmManager.
 * scheduleRepeatingAlarm gets its PendingIntent from the service's createPendingIntent.
 * cancelAlarm instead rebuilds one from targetClass and the action, so setTargetClass has to run
 * before cancelAlarm can do anything. Errors in either method are logged, not thrown.
 */
package com.jaltelio.QDReader.component.msg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AlarmScheduler {
    private AlarmManager alarmManager;
    private MsgServiceComponents msgService;
    private Class<?> targetClass;

    /**
     * Keeps the service as the Context for every PendingIntent and looks up AlarmManager from it
     * once.
     */
    public AlarmScheduler(MsgServiceComponents service) {
        AppMethodBeat.i(141629);
        this.msgService = service;
        this.alarmManager = (AlarmManager) this.msgService.getSystemService("alarm");
        if (this.msgService == null) {
            IllegalStateException illegalStateException = new IllegalStateException("servie is null ,can't use msg function");
            AppMethodBeat.o(141629);
            throw illegalStateException;
        }
        AppMethodBeat.o(141629);
    }

    public void cancelAlarm(String action) {
        AppMethodBeat.i(141631);
        Logger.d("QDMSG", "cancelAlarmCommon:action:" + action);
        // Without a target class no matching Intent can be built, so cancelling is skipped and
        // only logged.
        if (this.targetClass == null) {
            Logger.d("cancelAlarmCommon:targetClass is null");
            AppMethodBeat.o(141631);
            return;
        }
        try {
            Intent intent = new Intent(this.msgService, this.targetClass);
            intent.setAction(action);
            // 134217728 = PendingIntent.FLAG_UPDATE_CURRENT
            PendingIntent operation = PendingIntent.getService(this.msgService, 0, intent, 134217728);
            // Cancels the alarm first and then the PendingIntent itself, so a later getService for
            // the same action creates a fresh one.
            if (!(this.alarmManager == null || operation == null)) {
                this.alarmManager.cancel(operation);
                operation.cancel();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(141631);
    }

    public void scheduleRepeatingAlarm(String action, long startTime, long delay) {
        AppMethodBeat.i(141630);
        // The logged delay is startTime minus now, so a startTime 60000 ms ahead logs 60000; the
        // delay parameter is the repeat interval in ms.
        Logger.d("QDMSG", "initAlarmCommon:action:" + action + "  delay:" + (startTime - System.currentTimeMillis()) + "   repeat:" + delay + "  ");
        try {
            PendingIntent operation = this.msgService.createPendingIntent(action);
            if (!(this.alarmManager == null || operation == null)) {
                // 0 = AlarmManager.RTC_WAKEUP
                this.alarmManager.setRepeating(0, startTime, delay, operation);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(141630);
    }

    public void setTargetClass(Class<?> targetClass) {
        AppMethodBeat.i(141632);
        // Throws only when both the new and the current class are non-null. Setting A and then B
        // throws, but setting null first clears the field, so B is then accepted.
        if (!(targetClass == null || this.targetClass == null)) {
            IllegalStateException illegalStateException = new IllegalStateException("can not set twice target class");
            AppMethodBeat.o(141632);
            throw illegalStateException;
        }
        this.targetClass = targetClass;
        AppMethodBeat.o(141632);
    }
}
