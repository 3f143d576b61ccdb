/*
 * Public entry point to the upgrade logic: a lazily created singleton holding GlobalValues and one
 * UpdateCheckProcessor. init must succeed before any check does anything, because the processor
 * returns early while isInit is false. init runs only in the main process and only while isInit is
 * false. It sets up preferences, global values, the network receiver and Bugly, marks itself
 * initialised, reports how long this took and may start an automatic check. The checkUpgrade
 * overloads fill in defaults, and getStrategy and startDownload read the cached strategy.
 */
package com.tencent.upgrade.core;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.bean.UpgradeConfig;
import com.tencent.upgrade.bean.UpgradeStrategy;
import com.tencent.upgrade.callback.UpgradeCallback;
import com.tencent.upgrade.network.NetworkChangeReceiver;
import com.tencent.upgrade.report.Bugly;
import com.tencent.upgrade.report.ReportHelper;
import com.tencent.upgrade.storage.PreferencesManager;
import com.tencent.upgrade.util.LogUtil;
import com.tencent.upgrade.util.ProcessUtil;

public class UpgradeManager {

    private static final String TAG = "UpgradeManager";

    private GlobalValues values;
    private UpdateCheckProcessor upgradeProcessor;

    private UpgradeManager() {
        values = GlobalValues.instance;
        upgradeProcessor = new UpdateCheckProcessor();
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile UpgradeManager instance;

    public static UpgradeManager getInstance() {
        if (instance == null) {
            synchronized (UpgradeManager.class) {
                if (instance == null) {
                    instance = new UpgradeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化sdk，一次性初始化
     *
     * @param context 上下文
     * @param upgradeConfig 检测升级配置信息
     */
    public void init(Context context, UpgradeConfig upgradeConfig) {
        // Start of the elapsed-time measurement passed to ReportHelper.reportInit; elapsedRealtime
        // is monotonic, so wall-clock changes do not skew it.
        long start = SystemClock.elapsedRealtime();
        synchronized (values) {//init使用全局锁进行控制，防止重复初始化
            // Returns silently in secondary processes and once isInit is already true.
            if (!ProcessUtil.isMainProcess(context) || values.isInit) {
                return;
            }
        }

        // Each component below receives the application context, not the caller's context.
        Context applicationContext = context.getApplicationContext();
        PreferencesManager.getInstance().init(applicationContext);
        values.init(applicationContext, upgradeConfig);
        NetworkChangeReceiver.instance.register(applicationContext);
        LogUtil.d(TAG, "upgrade sdk init");
        Bugly.initBugly(applicationContext);

        // isInit is set only after setup and under the lock checkAppUpgrade reads, so checks made
        // during setup log "sdk not initialized" and return.
        synchronized (values) {
            values.isInit = true;
        }
        ReportHelper.reportInit(SystemClock.elapsedRealtime() - start, 1);

        if (values.autoCheckUpgrade) {
            LogUtil.d(TAG, "auto check upgrade");
            // Automatic check: not manual, popup on, and no new callback.
            upgradeProcessor.checkAppUpgrade(false, true, null);
        }
    }

    /**
     * 判断sdk是否已经初始化过.
     */
    public boolean isInit() {
        return values.isInit;
    }

    /**
     * 设置用户ID;
     */
    public void setUserId(String userId) {
        values.userId = userId;
    }

    /**
     * 升级检测
     *
     * @param isManual 是否手动检测
     */
    public void checkUpgrade(boolean isManual) {
        // Shorthand for a check with showPopup true that keeps the stored callback.
        upgradeProcessor.checkAppUpgrade(isManual, true, null);
    }

    public void checkUpgrade(boolean isManual, boolean showPopup) {
        upgradeProcessor.checkAppUpgrade(isManual , showPopup, null);
    }

    public void checkUpgrade(boolean isManual, boolean showPopup, @Nullable UpgradeCallback upgradeCallback) {
        upgradeProcessor.checkAppUpgrade(isManual , showPopup, upgradeCallback);
    }

    public UpgradeStrategy getStrategy() {
        return values.cachedStrategy.get();
    }

    /**
     * 唤起手动下载控制
     */
    public void startDownload() {
        startDownload(false);
    }

    public void startDownload(boolean isUseDefaultDownLoad) {
        // Calls getApkBasicInfo on the cached strategy, so a strategy must already be cached
        // before calling.
        ApkBasicInfo apkBasicInfo = values.cachedStrategy.get().getApkBasicInfo();
        // A fresh presenter is made for each download; it holds that download's IDownloader.
        UpgradePresenter upgradePresenter = new UpgradePresenter();
        upgradePresenter.startDownload(apkBasicInfo,isUseDefaultDownLoad);
    }

}
