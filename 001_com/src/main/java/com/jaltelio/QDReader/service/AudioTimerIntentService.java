/*
 * Schedules an automatic pause of audio playback. startTimer sends an intent carrying a delay, and
 * onHandleIntent reads it on the service's worker thread and passes it to scheduleStop, which
 * posts one job on the shared main-looper handler. When the job fires, it resets the two
 * stop-timer settings to 0 and pauses the audio service if it is playing.
 */
package com.jaltelio.QDReader.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.android.internal.util.Predicate;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;

public class AudioTimerIntentService extends IntentService{
    private static final String ACTION_TIMER = "com.jaltelio.QDReader.service.action.audio.TIMER";
    private static final String EXTRA_TIME = "com.jaltelio.QDReader.service.extra.time";
    /**
     * One handler on the main looper is shared by every instance of the service, so the delayed
     * stop runs on the main looper, not on the worker thread that handles the intent.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public AudioTimerIntentService() {
        super("AudioTimerIntentService");
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Starts this service to perform action ACTION_TIMER
     */
    public static void startTimer(Context context, long time) {
        // Any exception from building or starting the intent, such as startService being refused,
        // is logged and swallowed, so no timer gets set.
        try {
            Intent intent = new Intent(context, AudioTimerIntentService.class);
            intent.setAction(ACTION_TIMER);
            intent.putExtra(EXTRA_TIME, time);
            context.startService(intent);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_TIMER.equals(action)) {
                // The delay is in milliseconds because it goes straight to postDelayed: 1,800,000
                // pauses playback after 30 minutes, and a missing extra gives 0, which runs at
                // once.
                long time = intent.getLongExtra(EXTRA_TIME, 0);
                scheduleStop(time);
            }
        }
    }

    /**
     * Each call cancels the stop scheduled earlier, so only the latest one fires.
     */
    private void scheduleStop(long time) {
        // A null token removes every pending callback and message on the static handler, including
        // stops posted by other instances of the service.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void run() {
                QDConfig.getInstance().SetSetting("SettingAudioStopTime", String.valueOf(0));
                QDConfig.getInstance().SetSetting("SettingAudioTimeType", String.valueOf(0));
                // The settings are cleared even when no audio service is connected, and a
                // RemoteException from the remote isPlaying or pause call is only printed.
                if (AudioServiceManager.service != null)
                    try {
                        if (AudioServiceManager.service.isPlaying()) {
                            AudioServiceManager.service.pause();
                        }
                    } catch (RemoteException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
            }
        }, time);
    }
}
