/*
 * Holds the upgrade module's process-wide configuration and state in one eagerly created instance,
 * which other classes read and write through its public fields. init copies the caller's
 * UpgradeConfig and opens the persisted cached strategy and dialog counters. It then fills in
 * defaults for the version code, downloader and upgrade callback, and finally checks whether the
 * running APK is the one the cached strategy offered. Only isInit and isRunning are volatile, so
 * only their writes are guaranteed visible across threads.
 */
package com.tencent.upgrade.core;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.upgrade.bean.UpgradeConfig;
import com.tencent.upgrade.bean.UpgradeStrategy;
import com.tencent.upgrade.callback.CustomDialogCallback;
import com.tencent.upgrade.callback.ShowRedDotCallback;
import com.tencent.upgrade.callback.UpgradeCallback;
import com.tencent.upgrade.download.DefaultDownLoader;
import com.tencent.upgrade.download.IDownloader;
import com.tencent.upgrade.storage.PersistenceObject;
import com.tencent.upgrade.util.AppInfoUtil;
import com.tencent.upgrade.util.LogUtil;
import com.tencent.upgrade.util.ObjectUtil;
import com.tencent.upgrade.util.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalValues {

    /**
     * Storage keys for the three PersistenceObject fields that init creates.
     */
    public static final String KEY_CACHED_STRATEGY = "cached_strategy";
    public static final String KEY_DIALOG_POP_TIME = "dialog_pop_time";
    public static final String KEY_DIALOG_LAST_SHOW_TIME = "dialog_last_show_time";

    public String appId;
    public int currentVersionCode;
    public int currentBuildNo;
    public String userId;
    /**
     * Expiry of the cached strategy in milliseconds, as read by CachedStrategyFilter. A negative
     * value means its one-day default, and 0 makes any cache older than 0 ms expired.
     */
    public long cacheExpireTime = 0L;
    public boolean debugMode = false;
    public CustomDialogCallback dialogCallback;
    public UpgradeCallback upgradeCallback;
    public IDownloader downloader;
    public Context context;
    /**
     * These three are created only in init and are null before it runs.
     */
    public PersistenceObject<UpgradeStrategy> cachedStrategy;
    public PersistenceObject<Integer> hasPopTime;
    public PersistenceObject<Long> lastPopMoment;
    public static final String TAG = "GlobalValues";
    public static GlobalValues instance;

    static {
        AppMethodBeat.i(43861);
        instance = new GlobalValues();
        AppMethodBeat.o(43861);
    }

    public volatile boolean isInit = false;
    public volatile boolean isRunning = false;

    public boolean autoCheckUpgrade = false;
    public boolean silenceMode = false;
    public ShowRedDotCallback redDotCallback;
    public boolean allowDownloadOverMobile = false;
    public boolean eventReportEnable = true;
    /**
     * When true, CachedStrategyFilter always requests a new strategy regardless of the cache, and
     * the value is passed on to onUpgradeNoVersion.
     */
    public boolean isManual = false;
    /**
     * When false, NormalStrategyHandler skips the dialog and reports the strategy through
     * upgradeCallback.onStrategyReceived.
     */
    public boolean needPopup = true;
    public int checkTime = 0;

    /**
     * init merges the config's headers in with putAll, so headers put here earlier are kept and
     * same-named keys take the config's value.
     */
    public Map<String, String> extraHeaders = new ConcurrentHashMap<>();

    private GlobalValues() {
        AppMethodBeat.i(43841);
        AppMethodBeat.o(43841);
    }

    public void init(Context context, UpgradeConfig config) {
        AppMethodBeat.i(43859);
        this.context = context;
        this.appId = config.appId;
        this.currentBuildNo = config.currentBuildNo;
        this.silenceMode = config.silenceMode;
        this.userId = config.userId;
        this.autoCheckUpgrade = config.autoCheckUpgrade;

        this.debugMode = config.debugMode;
        this.cacheExpireTime = config.cacheExpireTime;
        this.dialogCallback = config.customDialogCallback;
        this.redDotCallback = config.redDotCallback;
        this.allowDownloadOverMobile = config.allowDownloadOverMobile;
        this.extraHeaders.putAll(config.extraHeaders);

        LogUtil.d(TAG, config.toString());

        // Each object gets its storage key and the default used when nothing is stored. The
        // strategy default is what CachedStrategyFilter compares against to detect an empty cache.
        cachedStrategy = new PersistenceObject<>(KEY_CACHED_STRATEGY, UpgradeStrategy.getDefaultCache());
        hasPopTime = new PersistenceObject<>(KEY_DIALOG_POP_TIME, 0);
        lastPopMoment = new PersistenceObject<>(KEY_DIALOG_LAST_SHOW_TIME, 0L);
        // init does not copy a version code from the config, so unless the field was set
        // beforehand it is 0 here and is read from the installed app.
        if (currentVersionCode <= 0) {
            currentVersionCode = (int) AppInfoUtil.getCurrentVersionCode();
        }

        IDownloader configDownloader = config.customDownloader;
        if (configDownloader == null) {
            downloader = new DefaultDownLoader();
        } else {
            downloader = configDownloader;
        }

        UpgradeCallback configCallback = config.customUpgradeCallback;
        if (configCallback == null) {
            upgradeCallback = ObjectUtil.getDefaultUpgradeCallback();
        } else {
            upgradeCallback = configCallback;
        }

        //判断是否已升级
        String apkMd5 = AppInfoUtil.getCurrentApkMd5(instance.context, currentVersionCode, currentBuildNo);
        LogUtil.d(TAG, "init current version code = " + currentVersionCode + ", buildNo = " + currentBuildNo);
        LogUtil.d(TAG, "init current apk md5 = " + apkMd5);
        LogUtil.d(TAG, "cachedStrategy: " + cachedStrategy.toString());
        // A match between the running APK's MD5 and the MD5 of the cached strategy's APK means
        // that upgrade is now installed. The callback then receives the strategy's H5 URL,
        // activation is reported, and the cache is cleared.
        if (StringUtil.equals(apkMd5, cachedStrategy.get().getApkBasicInfo().getApkMd5())) {
            if (upgradeCallback != null) {
                upgradeCallback.onActive(cachedStrategy.get().getH5Url());
            }
            ReportManager.reportActive();
            cachedStrategy.set(null);
        }

        AppMethodBeat.o(43859);
    }

}
