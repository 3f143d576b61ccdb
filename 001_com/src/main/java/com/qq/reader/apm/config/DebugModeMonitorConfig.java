/*
 * Debug-build monitor settings with network monitoring, page benchmark, and startup, ANR,
 * slow-method and frame-rate tracing all enabled. The URL black and white prefix lists and the
 * splash activities return null, so none are supplied. The IO, SQL and resource settings and all
 * thresholds come fixed from AbsMonitorConfig.
 */
package com.qq.reader.apm.config;

import androidx.annotation.Nullable;

public class DebugModeMonitorConfig extends AbsMonitorConfig {

    @Override
    public boolean networkMonitorEnable() {
        return true;
    }

    @Override
    @Nullable
    public String networkMonitorUrlBlackListPrefix() {
        return null;
    }

    @Override
    @Nullable
    public String networkMonitorUrlWhiteListPrefix() {
        return null;
    }

    @Override
    public boolean pageBenchmarkEnable() {
        return true;
    }

    @Override
    @Nullable
    public String splashActivities() {
        return null;
    }

    @Override
    public boolean traceANREnable() {
        return true;
    }

    @Override
    public boolean traceEvilMethodEnable() {
        return true;
    }

    @Override
    public boolean traceFpsEnable() {
        return true;
    }

    @Override
    public boolean traceStartUpEnable() {
        return true;
    }
}
