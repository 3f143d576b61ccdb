package com.jaltelio.QDReader.core.log;

import android.util.Log;

/**
 * The app's own log: debug and error lines, caught exceptions with their stack trace, and the
 * message (push) service's lines under a tag of their own.
 */
public class QDLog {
    private static final String TAG = "QDReader";
    private static final String MESSAGE_TAG = "QDReader_Message";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void message(String msg) {
        Log.i(MESSAGE_TAG, String.valueOf(msg));
    }

    public static void exception(Throwable th) {
        if (th != null) {
            Log.e(TAG, th.toString(), th);
        }
    }
}
