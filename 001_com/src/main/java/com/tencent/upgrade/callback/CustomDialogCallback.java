package com.tencent.upgrade.callback;

/**
 * Lets the host show its own upgrade dialog instead of UpgradeDialogActivity.
 */
public interface CustomDialogCallback {

    void onReceiveStrategy(String title, String description, String versionInfo, boolean forceUpgrade);
}
