package com.jaltelio.QDLoginSDK.util;

import android.util.Log;

/**
 * The sign-in SDK's debug log.
 */
public final class DebugLog {

    private static final String TAG = "QDLoginSDK";

    private DebugLog() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
