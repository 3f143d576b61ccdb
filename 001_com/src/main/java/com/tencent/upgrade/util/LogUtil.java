/*
 * Routes debug and error logging to android.util.Log behind constant switches; with both set to
 * true, every message goes under one shared tag with the caller's tag prefixed as "tag : msg".
 */
package com.tencent.upgrade.util;

import android.util.Log;

public class LogUtil {
    private static final String COMMON_TAG = "UpgradeCommonTag";
    private final static boolean ENABLE = true;
    private final static boolean USE_COMMON_TAG = true;

    public static void d(String tag, String msg) {
        if (ENABLE) {
            if (USE_COMMON_TAG) {
                Log.d(COMMON_TAG, tag + " : " + msg);
            } else {
                Log.d(tag, msg);
            }
        }
    }

    public static void e(String tag, String msg) {
        if (ENABLE) {
            if (USE_COMMON_TAG) {
                Log.e(COMMON_TAG, tag + " : " + msg);
            } else {
                Log.e(tag, msg);
            }
        }
    }

    /**
     * Logs the message unprefixed under the shared tag, ignoring USE_COMMON_TAG.
     */
    public static void d(String msg){
        if (ENABLE) {
            Log.d(COMMON_TAG, msg);
        }
    }
}
