package com.tencent.upgrade.callback;

import com.tencent.upgrade.bean.UpgradeStrategy;

/**
 * Answer of one strategy request.
 */
public interface UpgradeStrategyRequestCallback {

    void onReceiveStrategy(UpgradeStrategy strategy);

    void onFail(String message);

    void onReceivedNoStrategy();
}
