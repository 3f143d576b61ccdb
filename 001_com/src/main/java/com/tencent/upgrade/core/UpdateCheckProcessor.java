/*
 * Lets only one upgrade check run at a time, using the shared GlobalValues singleton as both the
 * lock and the flag store, then takes the strategy from the cache or from a remote request.
 * checkAppUpgrade tests isInit and isRunning under the lock, claims the run and stores the
 * callback. It then hands a strategy to NormalStrategyHandler, with a flag telling whether it came
 * from the cache. isRunning is cleared here only on the failure and no-strategy paths.
 */
package com.tencent.upgrade.core;

import androidx.annotation.Nullable;

import com.tencent.upgrade.bean.UpgradeStrategy;
import com.tencent.upgrade.callback.UpgradeCallback;
import com.tencent.upgrade.callback.UpgradeStrategyRequestCallback;
import com.tencent.upgrade.checker.CachedStrategyFilter;
import com.tencent.upgrade.request.UpgradeRequest;
import com.tencent.upgrade.util.LogUtil;
import com.tencent.upgrade.util.ToastUtil;

/**
 * THREAD: request can not called by two threads at the same time. And multi-flag need to be set synchronized.
 */

public class UpdateCheckProcessor {

    private static final String TAG = "UpdateCheckProcessor";

    /**
     * 1.检测是否初始化
     * 2.检测是否在请求中
     *   请求中不再进行二次请求，若此时为手动触发，则把全局标记改为手动触发
     * 3.是否直接使用本地缓存的升级策略
     * Params:
     * @param isManual 用户手动触发
     * @param showPopup 是否当有升级信息时弹窗提示
     * @param upgradeCallback 不在请求中时，更新回调
     ***/
    public void checkAppUpgrade(boolean isManual, boolean showPopup, @Nullable UpgradeCallback upgradeCallback) {
        GlobalValues globalValues = GlobalValues.instance;
        // Same monitor that UpgradeManager.init uses when it sets isInit, so a check sees either
        // the old or the new value of the flag.
        synchronized (globalValues) {//全局锁，防止过多请求
            if (!globalValues.isInit) {
                LogUtil.e(TAG, "sdk not initialized");
                return;
            }
            // A second call during a run starts no request. A manual call switches isManual to
            // true so the run in progress reports as manual, because the callbacks below read
            // globalValues.isManual only when they fire.
            if (globalValues.isRunning) {//标记请求中
                if (isManual) {//这个时候调用的是手动触发！
                    globalValues.isManual = true;//先把全局的抢过来
                    LogUtil.d(TAG, "auto -> manual request");
                }
                return;
            } else {
                globalValues.isRunning = true;//进入真正的请求，标记
            }
            // A null callback keeps the stored one, so automatic checks, which pass null from
            // UpgradeManager, reuse the last callback given.
            if (upgradeCallback != null) {
                globalValues.upgradeCallback = upgradeCallback;
            }
        }

        // Written after the lock is released; each check that gets this far overwrites both flags.
        globalValues.isManual = isManual;
        globalValues.needPopup = showPopup;//setting global value

        final NormalStrategyHandler handler = NormalStrategyHandler.get();

        CachedStrategyFilter filter = CachedStrategyFilter.get();
        // When the filter reports no pull is needed, the cached strategy is passed on with true,
        // and no network request or checkTime increment happens.
        if (!filter.checkNeedPullNewStrategy()) {
            //need not to pull new strategy
            LogUtil.e(TAG, "use cached strategy");
            handler.handleNewStrategy(globalValues.cachedStrategy.get(), true);//true means use cache
        } else {
            // Counts remote requests only; cache hits leave it unchanged.
            globalValues.checkTime += 1;
            LogUtil.d(TAG, "request remote strategy, check_time = " + globalValues.checkTime + ", is_manual = " + globalValues.isManual);
            UpgradeRequest request = new UpgradeRequest(globalValues.debugMode);
            request.setExtraHeaders(globalValues.extraHeaders);
            request.request(new UpgradeStrategyRequestCallback() {
                @Override
                public void onReceiveStrategy(UpgradeStrategy strategy) {
                    // isRunning stays true on this path; in the shown code UpgradePresenter clears
                    // it after an install attempt or a failed download.
                    handler.handleNewStrategy(strategy, false);
                }
                @Override
                public void onFail(String message) {
                    // Without this reset every later checkAppUpgrade would return early at the
                    // isRunning test.
                    globalValues.isRunning = false;//发生请求失败错误，要放开锁
                    LogUtil.d(TAG, message);
                    if (globalValues.debugMode) {
                        ToastUtil.show(message);
                    }
                }
                @Override
                public void onReceivedNoStrategy() {
                    globalValues.isRunning = false;
                    if (globalValues.debugMode) {
                        ToastUtil.show("暂无更新");
                    }
                    // Reports the isManual value as it is now, including a promotion made by a
                    // manual call that arrived during the request.
                    globalValues.upgradeCallback.onUpgradeNoStrategy(globalValues.isManual);
                }
            });
        }
    }
}
