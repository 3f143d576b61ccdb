/*
 * Holds URL-prefix block and allow lists for network monitoring, built only through the nested
 * Builder because the constructor is private. Builder creates one config at the start. Each list
 * method parses a semicolon-separated string into a set of trimmed, non-empty prefixes. build logs
 * which mode applies and returns that same instance. A list that is unset, or set from a null or
 * empty string, stays null.
 */
package com.qq.reader.apm.netmonitor.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.matrix.util.MatrixLog;

import java.util.HashSet;
import java.util.Set;

public final class NetMonitorConfig {

    private static final String TAG = "YAPM.NetMonitorConfig";

    // 屏蔽指定前缀url列表，以;做分割符.
    @Nullable
    private Set<String> urlPrefixBlackListSet;
    // 包含指定前缀url列表，以;做分割符.
    @Nullable
    private Set<String> urlPrefixWhiteListSet;

    @Nullable
    public Set<String> getUrlPrefixBlackListSet() {
        // Returns the internal set itself, or null when no non-empty block list was given.
        return urlPrefixBlackListSet;
    }

    @Nullable
    public Set<String> getUrlPrefixWhiteListSet() {
        return urlPrefixWhiteListSet;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(52814);
        String toString = "urlPrefixBlackListSet: " + urlPrefixBlackListSet + "; " +
                "urlPrefixWhiteListSet: " + urlPrefixWhiteListSet;
        AppMethodBeat.o(52814);
        return toString;
    }

    private NetMonitorConfig() {
    }

    public static final class Builder {

        /**
         * The one instance that every setter writes into and build returns; calls made after build
         * still change the returned config.
         */
        private final NetMonitorConfig config;

        public Builder() {
            AppMethodBeat.i(52767);
            config = new NetMonitorConfig();
            AppMethodBeat.o(52767);
        }

        private HashSet<String> createUrlPrefixSet(@NonNull String urlPrefix) {
            AppMethodBeat.i(52796);
            HashSet<String> set = new HashSet<>();
            // Splits on semicolons and trims, e.g. " /a; ;/b " gives {/a, /b}; blank parts are
            // dropped and duplicates collapse.
            String[] urls = urlPrefix.split(";");
            for (String url : urls) {
                url = url.trim();
                if (url.length() > 0) {
                    set.add(url);
                }
            }
            AppMethodBeat.o(52796);
            return set;
        }

        public NetMonitorConfig build() {
            AppMethodBeat.i(52806);
            // Checked in this order, so with both lists set only block-list mode is logged; with
            // neither set, all URLs are reported as tracked.
            if (config.urlPrefixBlackListSet != null) {
                MatrixLog.i(TAG, "blackList mode will be enable, any url which start with blackList will not be tracked");
            } else if (config.urlPrefixWhiteListSet != null) {
                MatrixLog.i(TAG, "whiteList mode will be enable, any url which start with whiteList will be tracked");
            } else {
                MatrixLog.i(TAG, "none mode will be enable, all url will be tracked");
            }
            NetMonitorConfig netMonitorConfig =  config;
            AppMethodBeat.o(52806);
            return netMonitorConfig;
        }

        public Builder urlPrefixBlackList(String urlPrefix) {
            AppMethodBeat.i(52774);
            // A null or empty argument is ignored and leaves any earlier list in place; a
            // non-empty one replaces that list entirely.
            if (!TextUtils.isEmpty(urlPrefix)) {
                config.urlPrefixBlackListSet = createUrlPrefixSet(urlPrefix);
                MatrixLog.i(TAG, "urlPrefixBlackListSet : " + config.urlPrefixBlackListSet.toString());
            }
            AppMethodBeat.o(52774);
            return this;
        }

        public Builder urlPrefixWhiteList(String urlPrefix) {
            AppMethodBeat.i(52781);
            if (!TextUtils.isEmpty(urlPrefix)) {
                config.urlPrefixWhiteListSet = createUrlPrefixSet(urlPrefix);
                MatrixLog.i(TAG, "urlPrefixWhiteListSet : " + config.urlPrefixWhiteListSet.toString());
            }
            AppMethodBeat.o(52781);
            return this;
        }
    }
}
