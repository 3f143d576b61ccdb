package com.ixlefen.midpage.util;

import android.util.Log;

/**
 * Log of the mid-page module; lines without a tag go under "YWMidPage".
 */
public final class Logger2 {

    private static final String TAG = "YWMidPage";

    private Logger2() {
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
