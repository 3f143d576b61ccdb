package com.tencent.upgrade.core;

import com.tencent.upgrade.bean.UpgradeStrategy;
import com.tencent.upgrade.report.ReportHelper;

/**
 * The upgrade events of the cached strategy (received, dialog shown/cancelled, download, install,
 * active), each handed to ReportHelper with the strategy's id and version while event reports are
 * enabled.
 */
public class ReportManager {

    private static void report(String event, String result) {
        GlobalValues values = GlobalValues.instance;
        if (!values.eventReportEnable || values.cachedStrategy == null) {
            return;
        }
        UpgradeStrategy strategy = values.cachedStrategy.get();
        ReportHelper.reportEvent(event, strategy == null ? "" : strategy.getTacticsId(),
                strategy == null || strategy.getApkBasicInfo() == null ? "" : strategy.getApkBasicInfo().getVersionName(),
                result);
    }

    public static void reportReceive() {
        report("receive", "");
    }

    public static void reportUpgrade() {
        report("upgrade", "");
    }

    public static void reportCancel() {
        report("cancel", "");
    }

    public static void reportDownload(boolean success) {
        report("download", success ? "success" : "fail");
    }

    public static void reportInstall() {
        report("install", "");
    }

    public static void reportInstallSuccess(boolean userPermission) {
        report("install_success", userPermission ? "permission" : "no_permission");
    }

    public static void reportActive() {
        report("active", "");
    }
}
