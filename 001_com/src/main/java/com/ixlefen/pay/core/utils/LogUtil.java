package com.ixlefen.pay.core.utils;

import android.util.Log;

/**
 * Log of the pay module.
 */
public final class LogUtil {

    private static final String TAG = "YWPay";

    private LogUtil() {
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void exception(Throwable e) {
        if (e != null) {
            Log.e(TAG, e.toString(), e);
        }
    }
}
