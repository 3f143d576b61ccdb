/*
 * Carries a received upgrade strategy through to the user. handleNewStrategy first updates the
 * persisted cache, then asks UpgradeStrategyFilter whether the strategy is newer than the running
 * app. It then either reports no version, takes the silent-download path, or shows a reminder.
 * tryPopUpgradeDialog chooses between the red-dot callback, the built-in dialog activity, a custom
 * dialog callback or upgradeCallback, and records the pop count and time. The strategy being
 * handled lives in an instance field shared by all methods.
 */
package com.tencent.upgrade.core;

import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.bean.UpgradeStrategy;
import com.tencent.upgrade.callback.DownloadListener;
import com.tencent.upgrade.checker.UpgradeStrategyFilter;
import com.tencent.upgrade.download.IDownloader;
import com.tencent.upgrade.ui.UpgradeDialogActivity;
import com.tencent.upgrade.util.FileUtils;
import com.tencent.upgrade.util.LogUtil;
import com.tencent.upgrade.util.NetworkTypeUtil;
import com.tencent.upgrade.util.StringUtil;

public class NormalStrategyHandler {

    private static final String TAG = "BaseStrategyHandler";

    protected UpgradeStrategyFilter strategyFilter = new UpgradeStrategyFilter();
    protected UpgradeStrategy strategy;
    protected GlobalValues values = GlobalValues.instance;

    public NormalStrategyHandler() {
        AppMethodBeat.i(43887);
        AppMethodBeat.o(43887);
    }

    public static NormalStrategyHandler get() {
        AppMethodBeat.i(43890);
        NormalStrategyHandler normalStrategyHandler = new NormalStrategyHandler();
        AppMethodBeat.o(43890);
        return normalStrategyHandler;
    }

    /**
     * Cache handling is skipped entirely when needQueryCache is true. Otherwise a strategy the
     * filter accepts replaces the persisted cache, resets the pop count to 0 and is reported as
     * received. A rejected one only refreshes the cached strategy's receive moment, the time
     * CachedStrategyFilter measures expiry from.
     */
    protected void filterCacheUpdate(boolean needQueryCache) {
        AppMethodBeat.i(43910);
        if (needQueryCache) {
            AppMethodBeat.o(43910);
            return;
        }

        if (strategyFilter.checkNeedUpgradeStrategyCache(strategy)) {
            values.cachedStrategy.set(strategy);
            values.hasPopTime.set(0);
            ReportManager.reportReceive();
            LogUtil.d(TAG, "update new strategy cache:" + strategy.toString());
        } else {
            values.cachedStrategy.get().updateReceiveMoment();
            LogUtil.d(TAG, "strategy cache needn't update");
        }
        AppMethodBeat.o(43910);
    }


    /**
     * The cache step runs before the upgrade check, so even a strategy that is not newer still
     * updates or refreshes the cache.
     */
    public void handleNewStrategy(UpgradeStrategy newStrategy, boolean needQueryCache) {
        AppMethodBeat.i(43905);
        strategy = newStrategy;
        LogUtil.d(TAG, "handle normal strategy");

        filterCacheUpdate(needQueryCache);

        if (!strategyFilter.checkNeedUpgrade(strategy)) {
            LogUtil.d(TAG, "new strategy not newer than current " + strategy.toString());
            values.upgradeCallback.onUpgradeNoVersion(values.isManual);
            values.isRunning = false;

            AppMethodBeat.o(43905);
            return;
        }
        // Update strategy 3 goes through checkLocalApkPath, which may download the APK before any
        // reminder. All other values go straight to the reminder.
        if (strategy.getUpdateStrategy() == 3) {
            checkLocalApkPath();
            AppMethodBeat.o(43905);
            return;
        }

        tryPopUpgradeDialog();

        AppMethodBeat.o(43905);
    }

    protected void tryPopUpgradeDialog() {
        AppMethodBeat.i(43925);
        // apkSize stays empty when the strategy has no APK info.
        String apkSize = "";
        if (strategy.getApkBasicInfo() != null) {
            apkSize = strategy.getApkBasicInfo().getVersionName();
        }
        String title = strategy.getClientInfo().getTitle();
        String upgradeDesc = strategy.getClientInfo().getDescription();
        // Remind type 2 with a red-dot callback ends at the red dot with no dialog; without a
        // callback it falls through to the dialog logic. Type 3 shows the red dot and still
        // continues.
        if (strategy.getRemindType() == 2 && values.redDotCallback != null) {
            LogUtil.d(TAG, "show red dot: " + strategy.toString());
            values.redDotCallback.onReceiveStrategy(title, upgradeDesc, apkSize);
            values.isRunning = false;

            AppMethodBeat.o(43925);
            return;
        }
        if (strategy.getRemindType() == 3) {
            if (values.redDotCallback != null) {
                values.redDotCallback.onReceiveStrategy(title, upgradeDesc, apkSize);
            }
        }
        if(values.needPopup){
            if (!strategyFilter.checkNeedPopDialog(strategy)) {
                values.isRunning = false;
                LogUtil.d(TAG, "new strategy enable but dialog pop deny, strategyInfo = " + strategy.toString());

                AppMethodBeat.o(43925);
                return;
            }
            // The time and count are persisted before anything is shown. For example, a stored
            // count of 1 becomes 2 and is logged beside the strategy's allowed pop times.
            values.lastPopMoment.set(System.currentTimeMillis());

            int alreadyPopCount = values.hasPopTime.get() + 1;
            values.hasPopTime.set(alreadyPopCount);

            LogUtil.d(TAG, "pop dialog, hasPopTime = " + alreadyPopCount + ", allowPopTime = " + strategy.getPopTimes());

            // Without a custom dialog callback, the built-in activity is launched and isRunning is
            // not cleared here. With one, the callback gets forceUpgrade true only for update
            // strategy 2, and the flow ends.
            if (values.dialogCallback == null) {
                UpgradeDialogActivity.launch(values.context, strategy);
            } else {
                boolean forceUpgrade = strategy.getUpdateStrategy() == 2;
                values.dialogCallback.onReceiveStrategy(title, upgradeDesc, apkSize, forceUpgrade);
                values.isRunning = false;
            }
        } else {
            LogUtil.d(TAG, "needPopup=false, call upgradeCallback strategyInfo = " + strategy.toString());
            values.upgradeCallback.onStrategyReceived(title, upgradeDesc, apkSize);
            values.isRunning = false;
        }
        AppMethodBeat.o(43925);
    }

    /**
     * When a download is needed, any file at the default path is deleted first. The download then
     * starts only on Wi-Fi; otherwise the flow ends with nothing shown. When no download is
     * needed, the reminder is shown directly.
     */
    private void checkLocalApkPath() {
        AppMethodBeat.i(43931);
        ApkBasicInfo apkBasicInfo = strategy.getApkBasicInfo();
        String localPath = StringUtil.getDefaultApkPath(apkBasicInfo);
        if (strategyFilter.checkNeedDownload(apkBasicInfo, localPath)) {
            LogUtil.d(TAG, "silence download apk");
            FileUtils.deleteFileIfExit(localPath);

            if (NetworkTypeUtil.isConnectWifi()) {
                startDownload();
            } else {
                values.isRunning = false;
            }
        } else {
            LogUtil.d(TAG, "silence pop dialog");
            tryPopUpgradeDialog();
        }
        AppMethodBeat.o(43931);
    }

    private void startDownload() {
        AppMethodBeat.i(43937);

        ApkBasicInfo apkBasicInfo = strategy.getApkBasicInfo();
        IDownloader downloader = values.downloader;
        // A finished download leads to the reminder and a failure just ends the flow; progress is
        // only logged.
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onDownloadFinish(String filePath) {
                AppMethodBeat.i(43869);
                Log.e("BaseStrategyHandler", "finish" + filePath);
                tryPopUpgradeDialog();
                values.isRunning = false;

                AppMethodBeat.o(43869);
            }

            @Override
            public void onProcessUpdate(float progress) {
                AppMethodBeat.i(43864);
                Log.e("BaseStrategyHandler", "process" + progress);
                AppMethodBeat.o(43864);
            }

            @Override
            public void onFail(Exception e) {
                AppMethodBeat.i(43872);
                Log.e("BaseStrategyHandler", "fail");
                e.printStackTrace();
                values.isRunning = false;

                AppMethodBeat.o(43872);
            }
        };
        String localPath = StringUtil.getDefaultApkPath(apkBasicInfo);
        // Downloads to the same default path that checkLocalApkPath cleared.
        downloader.download(apkBasicInfo.getDownloadUrl(), apkBasicInfo.getApkSize(),
                localPath, apkBasicInfo.getApkMd5(), downloadListener);
        AppMethodBeat.o(43937);
    }

}
