package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.core.config.QDConfig;

/**
 * When the user last looked into each circle, kept on the device: "my circles" shows a circle's
 * new-posts tip while its last post is newer than this time.
 */
public class CircleRefreshTimeApi {

    private static final String KEY_PREFIX = "SettingCircleRefreshTime_";

    /** The stored time for the circle; 0 when it was never opened. */
    public static long getLocalRefreshTime(long circleId) {
        return QDConfig.getInstance().GetSettingLong(KEY_PREFIX + circleId, 0L);
    }

    /** Stores the time the circle was looked into (the list's item click sets it). */
    public static void setLocalRefreshTime(long circleId, long time) {
        QDConfig.getInstance().SetSetting(KEY_PREFIX + circleId, String.valueOf(time));
    }
}
