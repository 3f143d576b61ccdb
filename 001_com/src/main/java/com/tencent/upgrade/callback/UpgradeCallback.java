package com.tencent.upgrade.callback;

/**
 * Outcome of an upgrade check for the host app.
 */
public interface UpgradeCallback {

    void onUpgradeSuccess(boolean isManual);

    void onUpgradeFailed(boolean isManual);

    void onUpgradeNoVersion(boolean isManual);

    void onUpgradeNoStrategy(boolean isManual);

    /** A newer version exists and no dialog is shown: its title, description and version. */
    void onStrategyReceived(String title, String description, String versionInfo);

    /** The installed apk is the one the cached strategy offered; h5Url is the strategy's page. */
    void onActive(String h5Url);
}
