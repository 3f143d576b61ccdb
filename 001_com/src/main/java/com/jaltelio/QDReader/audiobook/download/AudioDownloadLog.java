/*
 * Wraps android.util.Log so that verbose and debug messages are written only while the static
 * enabled flag set by setEnabled() is true. Otherwise each method skips logging and returns 0.
 */
package com.jaltelio.QDReader.audiobook.download;

import android.util.Log;

public final class AudioDownloadLog {
    private static String TAG = "AudioDownloadManager";
    private static boolean enabled = false;

    /**
     * Logs a verbose message with the given tag.
     */
    public static int verboseWithTag(String tag, String s) {
        if (enabled) return Log.v(tag, s);
        return 0;
    }

    public static int verbose(String s) {
        if (enabled) return Log.v(TAG, s);
        return 0;
    }

    public static int debug(String s) {
        if (enabled) return Log.d(TAG, s);
        return 0;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
}
