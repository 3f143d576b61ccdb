/*
 * Gray-release monitor settings that return the same values as DebugModeMonitorConfig. Network
 * monitoring, page benchmark, and startup, ANR, slow-method and frame-rate tracing are enabled,
 * and the URL prefix lists and splash activities return null. The remaining switches and
 * thresholds are fixed by AbsMonitorConfig.
 */
package com.qq.reader.apm.config;

import androidx.annotation.Nullable;

public class GrayReleaseModeMonitorConfig extends AbsMonitorConfig {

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
