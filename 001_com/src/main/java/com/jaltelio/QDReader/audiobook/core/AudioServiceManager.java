/*
 * Holds process-wide static state for talking to AudioPlayerService. This covers the bound AIDL
 * interface, one connection proxy per Context, and the auto-stop timer settings. startAndBind can
 * start the service, in the foreground from API 26, and binds through a proxy. The proxy stores
 * the binder in the static service field before the caller's callback runs, and clears it on
 * disconnect. The remote calls and stop checks rely on that field being set. The timer fields are
 * only stored and read here, while clearStopSettings resets the matching values in QDConfig.
 */
package com.jaltelio.QDReader.audiobook.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.jaltelio.QDReader.audiobook.IAudioPlayerService;
import com.jaltelio.QDReader.audiobook.constant.PlaybackActions;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.repository.entity.AudioAlarmType;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

import app.log.DebugLog2;

public class AudioServiceManager {
    public static IAudioPlayerService service = null;
    /**
     * Keyed by Context, so binding the same context twice replaces the earlier proxy. After that
     * only the newest proxy can be unbound through unbindConnection.
     */
    private static HashMap<Context, ServiceConnectionProxy> connections = new HashMap();
    public static boolean autoStopPending = false;
    private static boolean timerArmed = false;
    private static long stopTime = 0;
    private static boolean stopByChapter = false;
    private static long stopChapterCount = 0;
    private static long stopCount = 0;

    public static boolean startAndBind(Context context, boolean startService, ServiceConnection callback) {
        AppMethodBeat.i(75657);
        boolean result = false;

        try {
            if (startService) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, AudioPlayerService.class));
                } else {
                    context.startService(new Intent(context, AudioPlayerService.class));
                }
            }
            // Binds only if a service interface is already held or the service was just started;
            // otherwise the method returns false without binding. Flags 0 means no
            // BIND_AUTO_CREATE, so the bind itself never creates the service.
            if (service != null || startService) {
                ServiceConnectionProxy proxy = new ServiceConnectionProxy(callback);
                connections.put(context, proxy);
                result = context.bindService(new Intent().setClass(context, AudioPlayerService.class),
                        proxy, 0);
                AppMethodBeat.o(75657);
                return result;
            }
        } catch (Exception e) {
            AppMethodBeat.o(75657);
            return false;
        }

        AppMethodBeat.o(75657);
        return false;
    }

    public static void sendStopBroadcast(Context context) {
        AppMethodBeat.i(75661);
        try {
            context.sendBroadcast(new Intent(PlaybackActions.ACTION_EXIT));
            // The map is cleared without unbindService being called on its proxies. After clear
            // the isEmpty check is always true, so the service reference is always dropped.
            connections.clear();
            if (connections.isEmpty()) {
                service = null;
            }
        } catch (Exception e) {
            DebugLog2.logThrowable(e);
        }
        AppMethodBeat.o(75661);
    }

    public static long getStopTime() {
        return stopTime;
    }

    public static long getStopChapterCount() {
        return stopChapterCount;
    }

    public static long getStopCount() {
        return stopCount;
    }

    /**
     * Resets the three audio-timer settings when the stored time type counts as a chapter type or
     * clearAll is true, and returns whether it did so. If the stored type is not numeric,
     * Integer.valueOf throws NumberFormatException.
     */
    public static boolean clearStopSettings(boolean clearAll) {
        AppMethodBeat.i(75678);
        boolean settingsCleared = false;
        if (AudioAlarmType.isChapterType(
                Integer.valueOf(QDConfig.getInstance().GetSetting("SettingAudioTimeType", "0"))) || clearAll) {
            QDConfig.getInstance().SetSetting("SettingAudioTimeType", "0");
            QDConfig.getInstance().SetSetting("SettingAudioStopTime", "0");
            QDConfig.getInstance().SetSetting("SettingAudioStopChapterCount", "0");
            settingsCleared = true;
        }
        AppMethodBeat.o(75678);
        return settingsCleared;
    }

    public static boolean isServicePlaying() {
        AppMethodBeat.i(75683);
        boolean isPlaying = false;
        if (service != null) {
            try {
                // The value from getQueueIndex is read as a state here, and 0 or 5 counts as
                // playing. A RemoteException counts as not playing.
                int state = service.getQueueIndex();
                if (state == 0 || state == 5) {
                    isPlaying = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                AppMethodBeat.o(75683);
                return false;
            }
            AppMethodBeat.o(75683);
            return isPlaying;
        }
        AppMethodBeat.o(75683);
        return false;
    }

    public static boolean isAutoStopPending() {
        return autoStopPending;
    }

    public static boolean isTimerArmed() {
        return timerArmed;
    }

    public static boolean isStopByChapter() {
        return stopByChapter;
    }

    public static void setAutoStopPending(boolean pending) {
        autoStopPending = pending;
    }

    /**
     * Only updates the in-memory fields; it writes nothing to QDConfig.
     */
    public static void setStopSettings(long time, long chapterCount, long count, boolean byChapter) {
        stopTime = time;
        stopChapterCount = chapterCount;
        stopCount = count;
        stopByChapter = byChapter;
    }

    public static void setTimerArmed(boolean armed) {
        timerArmed = armed;
    }

    /**
     * Returns true only when a service is held and its stop call did not throw.
     */
    public static boolean stopPlayback() {
        AppMethodBeat.i(75689);
        boolean isStopped = false;
        if (service != null) {
            try {
                service.stop();
            } catch (Exception e) {
                DebugLog2.logThrowable(e);
                AppMethodBeat.o(75689);
                return isStopped;
            }
            isStopped = true;
            AppMethodBeat.o(75689);
            return isStopped;
        }
        AppMethodBeat.o(75689);
        return false;
    }

    public static void unbindConnection(Context context) {
        AppMethodBeat.i(75665);
        try {
            // Removing the entry first means a second unbind for the same context finds nothing
            // and returns early.
            ServiceConnectionProxy proxy = connections.remove(context);
            if (proxy == null) {
                AppMethodBeat.o(75665);
                return;
            }
            context.unbindService(proxy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(75665);
    }

    /**
     * Wraps the caller's ServiceConnection so the static service field stays in step with binder
     * events. The delegate may be null.
     */
    private static class ServiceConnectionProxy implements ServiceConnection {
        ServiceConnection delegate;

        ServiceConnectionProxy(ServiceConnection delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppMethodBeat.i(74642);
            // The interface is stored before the delegate runs, so the delegate can already use
            // AudioServiceManager.service.
            AudioServiceManager.service = IAudioPlayerService.Stub.asInterface(service);
            if (delegate != null) {
                delegate.onServiceConnected(name, service);
            }
            AppMethodBeat.o(74642);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppMethodBeat.i(74644);
            if (delegate != null) {
                delegate.onServiceDisconnected(name);
            }
            // Cleared after the delegate runs, so the delegate still sees the old interface during
            // its disconnect callback.
            AudioServiceManager.service = null;
            AppMethodBeat.o(74644);
        }
    }
}
