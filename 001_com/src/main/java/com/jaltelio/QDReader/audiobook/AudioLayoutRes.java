package com.jaltelio.QDReader.audiobook;

import com.jaltelio.QDReader.R;

/**
 * The layouts of the audio book notifications.
 */
public final class AudioLayoutRes {
    public static final int player_notification_view = R.layout.player_notification_view;
    public static final int player_notification_view_huawei = R.layout.player_notification_view_huawei;
    public static final int player_notification_view_huawei_collasped = R.layout.player_notification_view_huawei_collasped;
    public static final int player_notification_normal_view = R.layout.player_notification_normal_view;
    public static final int layout_audio_downloading_notification = R.layout.layout_audio_downloading_notification;

    private AudioLayoutRes() {
    }
}
