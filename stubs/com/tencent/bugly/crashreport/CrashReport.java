// Stand-in for the Tencent Bugly crash-report SDK (its report server cannot be had here): keeps
// the user, channel, version and extra data it is given, and writes each caught exception that is
// posted to the log instead of sending it.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class CrashReport {

    private static final String TAG = "CrashReport";

    private static String sUserId;
    private static String sAppChannel;
    private static String sAppVersion;
    private static final Map<String, String> sExtraData = new HashMap<>();

    private CrashReport() {
    }

    public static void initCrashReport(Context context) {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void setAppChannel(Context context, String channel) {
        sAppChannel = channel;
    }

    public static void setAppVersion(Context context, String version) {
        sAppVersion = version;
    }

    public static synchronized void setSdkExtraData(Context context, String key, String value) {
        sExtraData.put(key, value);
    }

    public static void postCatchedException(Throwable e) {
        Log.w(TAG, "caught exception (user " + sUserId + ", channel " + sAppChannel + ", version " + sAppVersion + ")", e);
    }
}
