/*
 * Decides, from the process-wide state in GlobalValues and the persisted strategy, whether a new
 * upgrade strategy must be requested from the server. The checks run in a fixed order. Before init
 * it never requests, and a manual check always requests. After that, an empty, expired or
 * no-longer-newer cache each force a request, and only a fresh cache that is still newer than the
 * running app skips it.
 */
package com.tencent.upgrade.checker;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.upgrade.bean.UpgradeStrategy;
import com.tencent.upgrade.core.GlobalValues;
import com.tencent.upgrade.util.LogUtil;

public class CachedStrategyFilter {

    /**
     * One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000. It is used only when the
     * configured expiry is negative.
     */
    private static final long CACHE_KEEP_TIME = 1000L * 60 * 60 * 24;
    private static final String TAG = "CachedStrategyFilter";

    public static CachedStrategyFilter get() {
        AppMethodBeat.i(43773);
        CachedStrategyFilter filter = new CachedStrategyFilter();
        AppMethodBeat.o(43773);
        return filter;
    }

    /**
     * 根据缓存，检查是否需要向server拉新策略
     *
     * @return true：需要；false：不需要
     */
    public boolean checkNeedPullNewStrategy() {
        AppMethodBeat.i(43786);
        GlobalValues values = GlobalValues.instance;
        if (!values.isInit) {
            LogUtil.d(TAG, "an_auto_request_is_block,init = " + values.isInit);
            AppMethodBeat.o(43786);
            return false;
        }
        if (GlobalValues.instance.isManual) {
            LogUtil.d(TAG, "manual_check_update");
            AppMethodBeat.o(43786);
            return true;
        }

        UpgradeStrategy cachedStrategy = values.cachedStrategy.get();
        // The default cache is the value the persisted strategy starts from in GlobalValues.init,
        // so equality with it means nothing has been stored yet.
        if (UpgradeStrategy.getDefaultCache().equals(cachedStrategy)) {
            LogUtil.d(TAG, "cache strategy is empty");
            AppMethodBeat.o(43786);
            return true;
        }
        long interval = System.currentTimeMillis() - cachedStrategy.getReceiveMoment();

        // A negative expiry falls back to one day, but zero is kept. With the GlobalValues default
        // of 0, any cache with an age of 1 ms or more counts as expired.
        long keepTime = values.cacheExpireTime < 0 ? CACHE_KEEP_TIME : values.cacheExpireTime;

        if (interval > keepTime) {
            LogUtil.d(TAG, "cache strategy is timeout, interval = " + interval);
            AppMethodBeat.o(43786);
            return true;
        }
        if (!cachedStrategy.isLaterThan(values.currentVersionCode, values.currentBuildNo)) {
            LogUtil.d(TAG, "cache strategy is deprecated");
            values.cachedStrategy.set(null);
            AppMethodBeat.o(43786);
            return true;
        }

        LogUtil.d(TAG, "need not pull new strategy");
        AppMethodBeat.o(43786);
        return false;
    }

}
