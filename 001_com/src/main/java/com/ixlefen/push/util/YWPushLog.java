package com.ixlefen.push.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ixlefen.push.YWPushSDK;

/**
 * Log of the push module. Debug and info lines, stack traces and toasts appear only while
 * YWPushSDK.setDebugMode has turned log debugging on; errors are always logged.
 */
public final class YWPushLog {

    private static final String TAG = "YWPush";

    private YWPushLog() {
    }

    public static void d(String msg) {
        if (YWPushSDK.isLogDebug()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (YWPushSDK.isLogDebug()) {
            Log.d(tag == null ? TAG : tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (YWPushSDK.isLogDebug()) {
            Log.i(tag == null ? TAG : tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable e) {
        if (YWPushSDK.isLogDebug() && e != null) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * A short toast for checking the push flow on a test device, shown on the main thread.
     */
    public static void showToast(final Context context, final String msg) {
        if (!YWPushSDK.isLogDebug() || context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
