package com.qq.reader.qrvideoplaylib.utility;

import android.util.Log;

/**
 * The video player's debug log.
 */
public final class VideoLogUtil {

    private static final String TAG = "VideoPlayer";

    private VideoLogUtil() {
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
