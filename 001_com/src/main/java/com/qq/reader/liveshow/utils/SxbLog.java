package com.qq.reader.liveshow.utils;

import android.util.Log;

/**
 * Log of the live-show module: each level writes the caller's tag and message to the Android log.
 */
public final class SxbLog {

    private SxbLog() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
