/*
 * Supplies a fresh UpgradeCallback whose methods all do nothing, so a caller can hold a non-null
 * callback that ignores every upgrade and strategy event; each call creates a new anonymous
 * instance.
 */
package com.tencent.upgrade.util;

import com.tencent.upgrade.callback.UpgradeCallback;

public class ObjectUtil {
    public static UpgradeCallback getDefaultUpgradeCallback(){
        return new UpgradeCallback() {
            @Override
            public void onUpgradeSuccess(boolean isManual) {
            }
            @Override
            public void onUpgradeFailed(boolean isManual) { }
            @Override
            public void onUpgradeNoVersion(boolean isManual) { }
            @Override
            public void onUpgradeNoStrategy(boolean isManual) { }
            @Override
            public void onStrategyReceived(String channelId, String strategyId, String info) {
            }

            @Override
            public void onActive(String channelId) {

            }
        };
    }
}
