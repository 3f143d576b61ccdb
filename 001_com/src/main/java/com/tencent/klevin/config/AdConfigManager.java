/*
 * Holds the ad SDK's remotely controlled settings as one process-wide instance and answers global
 * and per-ad queries from them. parseConfig turns a JSON text into a fresh SdkConfig, SiteStatus
 * and list of AdStrategy, and swaps them in only after the whole text has parsed; the getters then
 * read those fields. Per-ad getters look up the first AdStrategy whose id list holds the given id,
 * and fall back to fixed defaults when none matches or the stored value is out of range. Global
 * switches read SdkConfig, and the ad-type checks also require the overall SDK switch to be on.
 */
package com.tencent.klevin.config;

import android.text.TextUtils;

import com.tencent.klevin.ad.fullscreen.AdType;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method that calls AppMethodBeat.i calls AppMethodBeat.o with the same id on each exit
 * path, including early returns and rethrows, so any new return path must keep that pairing.
 */
public class AdConfigManager {

    /**
     * One rule set that applies to every ad id in adIds; per-ad getters reach it through
     * findStrategy.
     */
    private static class AdStrategy {
        /**
         * Filled from the ids under the JSON key teamplate; a strategy whose list stays empty
         * never matches any lookup.
         */
        private List<Long> adIds;
        private int adDownloadDialog;
        private int adInfo;
        private String adInfoText;
        private int autoClick;
        private int clickArea;
        private int clickAreaEndcard;
        private int disableStreamVideo;
        private int interactiveAutoPlay;
        private int skipShowTime;
        private int skipTime;

        /**
         * These defaults equal the fallback values parseConfig passes to optInt and optString, so
         * a strategy entry missing a key behaves like this fresh object; change both places
         * together.
         */
        private AdStrategy() {
            AppMethodBeat.i(53011);
            this.adIds = new ArrayList<>();
            this.skipTime = 5;
            this.adInfo = 1;
            this.skipShowTime = 3;
            this.autoClick = 0;
            this.clickArea = 1;
            this.clickAreaEndcard = 1;
            this.adInfoText = "点击跳转至详情页";
            this.disableStreamVideo = 0;
            this.adDownloadDialog = 0;
            this.interactiveAutoPlay = 0;
            AppMethodBeat.o(53011);
        }
    }

    private static class SdkConfig {
        private long adExpireTime;
        private int adImpEndCountdown;
        /**
         * 0 turns off every ad type through isAdEnabled; any other value leaves ads on.
         */
        private int adTotalStatus;
        private String configVer;
        private int fileLogLevel;
        private int interactiveVibrateIntervalTime;
        private int interactiveVibrateTime;
        private int x5Enable;

        /**
         * Same defaults as the klevinsdk parsing in parseConfig; they stay in effect until a
         * config carrying a klevinsdk block is parsed.
         */
        private SdkConfig() {
            AppMethodBeat.i(52890);
            this.adTotalStatus = 1;
            this.adExpireTime = 10800L;
            this.fileLogLevel = 4;
            this.x5Enable = 1;
            this.interactiveVibrateTime = 500;
            this.interactiveVibrateIntervalTime = 500;
            this.adImpEndCountdown = 5000;
            AppMethodBeat.o(52890);
        }
    }

    /**
     * Per-ad-type on/off flags from the ad_site_status block, read by isAdTypeEnabled and
     * isSiteDownloadDialogEnabled.
     */
    private static class SiteStatus {
        private int adDownloadDialog;
        private int adInterstitial;
        private int adNative;
        private int adReward;
        private int adSplash;

        private SiteStatus() {
            AppMethodBeat.i(52954);
            this.adSplash = 1;
            this.adReward = 1;
            this.adInterstitial = 1;
            this.adNative = 1;
            this.adDownloadDialog = 0;
            AppMethodBeat.o(52954);
        }
    }

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AdConfigManager instance;
    /**
     * Reset to 86400 by every successful parse that lacks request_interval, unlike sdkConfig and
     * siteStatus, which keep their current object when their block is missing.
     */
    private long requestInterval;
    /**
     * parseConfig replaces this as a whole object; the shown code never edits its fields after it
     * has been assigned here.
     */
    private SdkConfig sdkConfig;
    private SiteStatus siteStatus;
    /**
     * Order matters: findStrategy returns the first entry whose ids contain the requested one, so
     * when an id appears in several entries the earlier JSON entry wins.
     */
    private List<AdStrategy> strategies;

    private AdConfigManager() {
        AppMethodBeat.i(53112);
        this.requestInterval = 86400L;
        this.sdkConfig = new SdkConfig();
        this.siteStatus = new SiteStatus();
        this.strategies = new ArrayList<>();
        AppMethodBeat.o(53112);
    }

    /**
     * The outer null check skips locking once the instance exists; the inner one, inside the lock,
     * stops two threads that both saw null from each building an instance.
     */
    public static AdConfigManager getInstance() {
        AppMethodBeat.i(53108);
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                try {
                    if (instance == null) {
                        instance = new AdConfigManager();
                    }
                } catch (Throwable th) {
                    AppMethodBeat.o(53108);
                    throw th;
                }
            }
        }
        AdConfigManager adConfigManager = instance;
        AppMethodBeat.o(53108);
        return adConfigManager;
    }

    /**
     * Linear scan in list order; returns null when no strategy lists the id, and each caller turns
     * that null into its own default. Long.valueOf boxes the id so contains compares by
     * Long.equals.
     */
    private AdStrategy findStrategy(long adId) {
        AppMethodBeat.i(53119);
        for (AdStrategy strategy : this.strategies) {
            if (strategy.adIds.contains(Long.valueOf(adId))) {
                AppMethodBeat.o(53119);
                return strategy;
            }
        }
        AppMethodBeat.o(53119);
        return null;
    }

    public boolean isStreamVideoDisabled(long adId) {
        AppMethodBeat.i(53264);
        AdStrategy strategy = findStrategy(adId);
        // Only a stored value of exactly 1 disables streaming; a missing strategy counts as 0, and
        // a value of 2 also yields false.
        boolean result = (strategy == null ? 0 : strategy.disableStreamVideo) == 1;
        AppMethodBeat.o(53264);
        return result;
    }

    /**
     * Returns false for every type when the SDK-wide switch is off; otherwise a type is on unless
     * its site flag is 0, so ad_splash 2 still enables splash. AdType values not listed in the
     * switch are always allowed.
     */
    public boolean isAdTypeEnabled(AdType adType) {
        boolean z = false;
        AppMethodBeat.i(53217);
        if (!isAdEnabled()) {
            AppMethodBeat.o(53217);
            return false;
        }
        switch (adType) {
            case NATIVE_AD:
                if (this.siteStatus.adNative != 0) {
                    z = true;
                }
                AppMethodBeat.o(53217);
                return z;
            case SPLASH_AD:
                if (this.siteStatus.adSplash != 0) {
                    z = true;
                }
                AppMethodBeat.o(53217);
                return z;
            case INTERSTITIAL_AD:
                if (this.siteStatus.adInterstitial != 0) {
                    z = true;
                }
                AppMethodBeat.o(53217);
                return z;
            case REWARD_AD:
                if (this.siteStatus.adReward != 0) {
                    z = true;
                }
                AppMethodBeat.o(53217);
                return z;
            default:
                AppMethodBeat.o(53217);
                return true;
        }
    }

    /**
     * Parses into local objects and assigns the four fields only at the end, so any exception,
     * such as malformed JSON, returns false and leaves the previous configuration untouched. A
     * missing klevinsdk or ad_site_status block keeps the current object, while a missing
     * ad_strategy clears all strategies.
     */
    public boolean parseConfig(String adConfig) {
        AppMethodBeat.i(53192);
        try {
            JSONObject config = new JSONObject(adConfig);
            long newRequestInterval = config.optLong("request_interval", 86400L);

            JSONObject sdkJsonConfig = config.optJSONObject("klevinsdk");
            SdkConfig newSdkConfig = this.sdkConfig;
            if (sdkJsonConfig != null) {
                // A present block starts from a new object, so keys absent from it fall back to
                // the defaults rather than to the previously parsed values.
                newSdkConfig = new SdkConfig();
                newSdkConfig.configVer = sdkJsonConfig.optString("config_ver");
                newSdkConfig.adTotalStatus = sdkJsonConfig.optInt("ad_total_status", 1);
                newSdkConfig.adExpireTime = sdkJsonConfig.optLong("ad_expire_time", 10800L);
                newSdkConfig.fileLogLevel = sdkJsonConfig.optInt("file_log_level", 4);
                newSdkConfig.x5Enable = sdkJsonConfig.optInt("x5_enable", 1);
                newSdkConfig.interactiveVibrateTime = sdkJsonConfig.optInt("interactive_vibrate_time", 500);
                newSdkConfig.interactiveVibrateIntervalTime = sdkJsonConfig.optInt("interactive_vibrate_interval_time", 500);
                newSdkConfig.adImpEndCountdown = sdkJsonConfig.optInt("ad_imp_end_countdown", 5000);
            }

            JSONObject siteJsonStatus = config.optJSONObject("ad_site_status");
            SiteStatus newSiteStatus = this.siteStatus;
            if (siteJsonStatus != null) {
                newSiteStatus = new SiteStatus();
                newSiteStatus.adSplash = siteJsonStatus.optInt("ad_splash", 1);
                newSiteStatus.adReward = siteJsonStatus.optInt("ad_reward", 1);
                // Key spellings such as ad_interstial and ad_download_diog are matched exactly as
                // written here.
                newSiteStatus.adInterstitial = siteJsonStatus.optInt("ad_interstial", 1);
                newSiteStatus.adNative = siteJsonStatus.optInt("ad_native", 1);
                newSiteStatus.adDownloadDialog = siteJsonStatus.optInt("ad_download_diog", 0);
            }

            JSONArray strategyArray = config.optJSONArray("ad_strategy");
            // Built from scratch, so a config without ad_strategy removes every strategy.
            List<AdStrategy> newStrategies = new ArrayList<>();
            if (strategyArray != null && strategyArray.length() > 0) {
                for (int i = 0; i < strategyArray.length(); i++) {
                    // Array entries that are not JSON objects give null and are skipped without
                    // failing the parse.
                    JSONObject jsonStrategy = strategyArray.optJSONObject(i);
                    if (jsonStrategy != null) {
                        AdStrategy strategy = new AdStrategy();
                        JSONArray adIds = jsonStrategy.optJSONArray("teamplate");
                        if (adIds != null && adIds.length() > 0) {
                            for (int j = 0; j < adIds.length(); j++) {
                                // getLong throws JSONException for a value it cannot convert to a
                                // long, which aborts the whole parse and makes it return false.
                                long adId = adIds.getLong(j);
                                strategy.adIds.add(Long.valueOf(adId));
                            }
                        }

                        strategy.skipTime = jsonStrategy.optInt("skip_time", 5);
                        strategy.skipShowTime = jsonStrategy.optInt("skip_show_time", 3);
                        strategy.adInfo = jsonStrategy.optInt("ad_info", 1);
                        strategy.adInfoText = jsonStrategy.optString("ad_info_text", "点击跳转至详情页");
                        strategy.autoClick = jsonStrategy.optInt("auto_click", 0);
                        strategy.clickArea = jsonStrategy.optInt("click_area", 1);
                        strategy.clickAreaEndcard = jsonStrategy.optInt("click_area_endcard", 1);
                        strategy.disableStreamVideo = jsonStrategy.optInt("disable_stream_video", 0);
                        strategy.adDownloadDialog = jsonStrategy.optInt("ad_download_diog", 0);
                        strategy.interactiveAutoPlay = jsonStrategy.optInt("interactive_auto_play", 0);

                        newStrategies.add(strategy);
                    }
                }
            }

            // Reached only after every step above has succeeded, so a failure anywhere leaves all
            // four fields as they were.
            this.requestInterval = newRequestInterval;
            this.sdkConfig = newSdkConfig;
            this.siteStatus = newSiteStatus;
            this.strategies = newStrategies;
        } catch (JSONException e) {
            e.printStackTrace();
            AppMethodBeat.o(53192);
            return false;
        } catch (Exception e2) {
            e2.printStackTrace();
            AppMethodBeat.o(53192);
            return false;
        }
        AppMethodBeat.o(53192);
        return true;
    }

    /**
     * Negative stored values fall back to 1; 0 and larger pass through, so ad_info 0 returns 0 and
     * ad_info -1 returns 1.
     */
    public int getAdInfo(long adId) {
        AppMethodBeat.i(53249);
        int i = 1;
        AdStrategy strategy = findStrategy(adId);
        if (strategy == null || strategy.adInfo < 0) {
            AppMethodBeat.o(53249);
            return 1;
        }
        i = strategy.adInfo;
        AppMethodBeat.o(53249);
        return i;
    }

    public long getAdExpireTime() {
        AppMethodBeat.i(53292);
        long j = this.sdkConfig.adExpireTime;
        AppMethodBeat.o(53292);
        return j;
    }

    public int getImpEndCountdown() {
        AppMethodBeat.i(53311);
        int i = this.sdkConfig.adImpEndCountdown;
        AppMethodBeat.o(53311);
        return i;
    }

    /**
     * Falls back to the default text both when no strategy matches and when the matching
     * strategy's text is null or empty, as with ad_info_text set to an empty string.
     */
    public String getAdInfoText(long adId) {
        AppMethodBeat.i(53258);
        AdStrategy strategy = findStrategy(adId);
        if (strategy == null || TextUtils.isEmpty(strategy.adInfoText)) {
            AppMethodBeat.o(53258);
            return "点击跳转至详情页";
        }
        String str = strategy.adInfoText;
        AppMethodBeat.o(53258);
        return str;
    }

    public int getFileLogLevel() {
        AppMethodBeat.i(53297);
        int i = this.sdkConfig.fileLogLevel;
        AppMethodBeat.o(53297);
        return i;
    }

    /**
     * Accepts only 0, 1 or 2; anything else, such as click_area 3 or -1, returns the default 1.
     */
    public int getClickArea(long adId) {
        AppMethodBeat.i(53229);
        int i = 1;
        AdStrategy strategy = findStrategy(adId);
        if (strategy == null || strategy.clickArea < 0 || strategy.clickArea > 2) {
            AppMethodBeat.o(53229);
            return 1;
        }
        i = strategy.clickArea;
        AppMethodBeat.o(53229);
        return i;
    }

    /**
     * Narrower range than getClickArea: only 0 or 1 pass, so click_area_endcard 2 returns 1.
     */
    public int getClickAreaEndcard(long adId) {
        int i = 1;
        AppMethodBeat.i(53234);
        AdStrategy strategy = findStrategy(adId);
        if (strategy == null || strategy.clickAreaEndcard < 0 || strategy.clickAreaEndcard > 1) {
            AppMethodBeat.o(53234);
            return 1;
        }
        i = strategy.clickAreaEndcard;
        AppMethodBeat.o(53234);
        return i;
    }

    public long getRequestInterval() {
        return this.requestInterval;
    }

    public int getInteractiveVibrateIntervalTime() {
        AppMethodBeat.i(53307);
        int i = this.sdkConfig.interactiveVibrateIntervalTime;
        AppMethodBeat.o(53307);
        return i;
    }

    /**
     * Zero passes through here, unlike in getSkipTime; only negative values become 3.
     */
    public int getSkipShowTime(long adId) {
        AppMethodBeat.i(53246);
        int i = 3;
        AdStrategy strategy = findStrategy(adId);
        if (strategy == null || strategy.skipShowTime < 0) {
            AppMethodBeat.o(53246);
            return 3;
        }
        i = strategy.skipShowTime;
        AppMethodBeat.o(53246);
        return i;
    }

    public int getInteractiveVibrateTime() {
        AppMethodBeat.i(53305);
        int i = this.sdkConfig.interactiveVibrateTime;
        AppMethodBeat.o(53305);
        return i;
    }

    /**
     * Values of 0 or below fall back to 5, so skip_time 0 returns 5, while skip_show_time 0 in
     * getSkipShowTime returns 0.
     */
    public int getSkipTime(long adId) {
        AppMethodBeat.i(53239);
        int i = 5;
        AdStrategy strategy = findStrategy(adId);
        if (strategy == null || strategy.skipTime <= 0) {
            AppMethodBeat.o(53239);
            return 5;
        }
        i = strategy.skipTime;
        AppMethodBeat.o(53239);
        return i;
    }

    /**
     * Needs the SDK-wide switch on and the site flag exactly 1; a flag of 2 gives false here,
     * unlike the ad-type flags in isAdTypeEnabled.
     */
    public boolean isSiteDownloadDialogEnabled() {
        boolean z = false;
        AppMethodBeat.i(53224);
        if (isAdEnabled() && this.siteStatus.adDownloadDialog == 1) {
            z = true;
        }
        AppMethodBeat.o(53224);
        return z;
    }

    /**
     * Any nonzero strategy value enables the dialog; unlike isSiteDownloadDialogEnabled, this does
     * not consult isAdEnabled or the site flag.
     */
    public boolean isAdDownloadDialogEnabled(long adId) {
        boolean z = true;
        AppMethodBeat.i(53273);
        AdStrategy strategy = findStrategy(adId);
        if ((strategy == null ? 0 : strategy.adDownloadDialog) == 0) {
            z = false;
        }
        AppMethodBeat.o(53273);
        return z;
    }

    /**
     * Only an ad_total_status of exactly 0 disables ads; any other number, negative ones included,
     * keeps them enabled.
     */
    public boolean isAdEnabled() {
        boolean z = true;
        AppMethodBeat.i(53195);
        if (this.sdkConfig.adTotalStatus == 0) {
            z = false;
        }
        AppMethodBeat.o(53195);
        return z;
    }

    /**
     * Inverted sense: returns true when no strategy matches or interactive_auto_play is 0, and
     * false for any nonzero value.
     */
    public boolean isInteractiveAutoPlayDisabled(long adId) {
        boolean z = false;
        AppMethodBeat.i(53285);
        AdStrategy strategy = findStrategy(adId);
        if ((strategy == null ? 0 : strategy.interactiveAutoPlay) == 0) {
            z = true;
        }
        AppMethodBeat.o(53285);
        return z;
    }

    /**
     * Any x5_enable other than 0 counts as enabled.
     */
    public boolean isX5Enabled() {
        boolean z = true;
        AppMethodBeat.i(53301);
        if (this.sdkConfig.x5Enable == 0) {
            z = false;
        }
        AppMethodBeat.o(53301);
        return z;
    }
}
