package com.tencent.upgrade.report;

import com.tencent.upgrade.core.GlobalValues;
import com.tencent.upgrade.util.LogUtil;

/**
 * Writes the upgrade SDK's events to its log, with the app id and user they belong to (the
 * release server's event collector is not part of this build).
 */
public class ReportHelper {

    private static final String TAG = "UpgradeReport";

    /** SDK start: how long init took (ms) and its result code (1 = initialised). */
    public static void reportInit(long costMs, int result) {
        LogUtil.d(TAG, "init appId=" + GlobalValues.instance.appId + " cost=" + costMs + "ms result=" + result);
    }

    public static void reportEvent(String event, String tacticsId, String versionName, String result) {
        LogUtil.d(TAG, "event=" + event + " appId=" + GlobalValues.instance.appId + " userId="
                + GlobalValues.instance.userId + " tactics=" + tacticsId + " version=" + versionName
                + (result.isEmpty() ? "" : " result=" + result));
    }
}
