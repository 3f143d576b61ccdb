package com.jaltelio.QDReader.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.AudioEvents;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.core.bus.BusProvider;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.repository.entity.AudioAlarmType;
import com.jaltelio.QDReader.service.AudioTimerIntentService;

/**
 * The audio player's sleep timer: off, stop after 1-3 chapters, or after 5/10/30/45/60 minutes
 * (the AudioAlarmType types 0-8, in that order). The choice goes into the settings the player
 * service reads (SettingAudioTimeType, SettingAudioStopChapterCount, SettingAudioStopTime as an
 * absolute time), a timed stop is armed with AudioTimerIntentService, and the player screen hears
 * of it through AudioEvents.SleepTimerChangedEvent.
 */
public class SleepTimerDialog {
    private static final long[] MINUTES = {5, 10, 30, 45, 60};

    private final Context context;
    /** The audio book whose player opened the timer. */
    private final long adid;

    public SleepTimerDialog(Context context, long adid) {
        this.context = context;
        this.adid = adid;
    }

    public void show() {
        String[] items = new String[AudioAlarmType.TYPE_ALARM_TIME_60 + 1];
        items[AudioAlarmType.TYPE_ALARM_CLOSE] = context.getString(R.string.xd);
        for (int count = 1; count <= 3; count++) {
            items[count] = context.getString(R.string.wr) + (count == 1 ? context.getString(R.string.a_v) : String.valueOf(count))
                    + context.getString(R.string.b0f);
        }
        int[] timeLabels = {R.string.n6, R.string.n3, R.string.n4, R.string.n5, R.string.n7};
        for (int i = 0; i < timeLabels.length; i++) {
            items[AudioAlarmType.TYPE_ALARM_TIME_5 + i] = context.getString(timeLabels[i]);
        }
        int selected = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingAudioTimeType", "0"));
        new AlertDialog.Builder(context)
                .setTitle(R.string.mc)
                .setSingleChoiceItems(items, selected, (dialog, which) -> {
                    select(which);
                    dialog.dismiss();
                })
                .show();
    }

    private void select(int type) {
        AudioServiceManager.clearStopSettings(true);
        QDConfig.getInstance().SetSetting("SettingAudioTimeType", String.valueOf(type));
        if (AudioAlarmType.isChapterType(type)) {
            QDConfig.getInstance().SetSetting("SettingAudioStopChapterCount", String.valueOf(type));
        } else if (AudioAlarmType.isTimeType(type)) {
            long time = MINUTES[type - AudioAlarmType.TYPE_ALARM_TIME_5] * 60 * 1000;
            QDConfig.getInstance().SetSetting("SettingAudioStopTime", String.valueOf(System.currentTimeMillis() + time));
            AudioTimerIntentService.startTimer(context, time);
        }
        BusProvider.getInstance().post(new AudioEvents.SleepTimerChangedEvent());
    }
}
