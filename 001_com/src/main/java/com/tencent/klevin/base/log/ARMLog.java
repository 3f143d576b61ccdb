package com.tencent.klevin.base.log;

import android.util.Log;

import com.tencent.klevin.SdkContext;

/**
 * Log of the ad SDK. Verbose, debug and info lines appear only in the SDK's debug mode; s()
 * marks the steps of the SDK's setup (config loading and matching) and is kept at info level.
 */
public final class ARMLog {

    private ARMLog() {
    }

    private static boolean verbose() {
        return SdkContext.getInstance().getConfig() != null && SdkContext.getInstance().getConfig().isDebugMode();
    }

    public static void v(String tag, String msg) {
        if (verbose()) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (verbose()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (verbose()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void s(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
