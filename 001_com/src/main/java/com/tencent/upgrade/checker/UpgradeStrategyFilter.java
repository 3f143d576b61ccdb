package com.tencent.upgrade.checker;

import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.bean.UpgradeStrategy;
import com.tencent.upgrade.core.GlobalValues;
import com.tencent.upgrade.util.Md5Utils;

import java.io.File;

/**
 * The decisions taken on a received strategy: whether it replaces the cached one, whether it
 * offers a newer apk, whether the dialog may pop now, and whether the apk must be downloaded.
 */
public class UpgradeStrategyFilter {

    /** A strategy different from the cached one replaces it. */
    public boolean checkNeedUpgradeStrategyCache(UpgradeStrategy strategy) {
        return strategy != null && !strategy.equals(GlobalValues.instance.cachedStrategy.get());
    }

    /** The strategy offers an apk newer than the installed version and build. */
    public boolean checkNeedUpgrade(UpgradeStrategy strategy) {
        GlobalValues values = GlobalValues.instance;
        return strategy != null && strategy.isLaterThan(values.currentVersionCode, values.currentBuildNo);
    }

    /**
     * A manual check and a forced upgrade always pop; otherwise the dialog pops while it has
     * popped fewer than popTimes times (0: no limit) and popInterval has passed since the last pop.
     */
    public boolean checkNeedPopDialog(UpgradeStrategy strategy) {
        GlobalValues values = GlobalValues.instance;
        if (values.isManual || strategy.getUpdateStrategy() == 2) {
            return true;
        }
        if (strategy.getPopTimes() > 0 && values.hasPopTime.get() >= strategy.getPopTimes()) {
            return false;
        }
        return System.currentTimeMillis() - values.lastPopMoment.get() >= strategy.getPopInterval();
    }

    /** The apk must be downloaded unless a file with the offered md5 is already at localPath. */
    public boolean checkNeedDownload(ApkBasicInfo apkBasicInfo, String localPath) {
        if (apkBasicInfo == null || localPath == null || !new File(localPath).isFile()) {
            return true;
        }
        return !Md5Utils.checkFileMd5(localPath, apkBasicInfo.getApkMd5());
    }
}
