/*
 * Release monitor settings that keep network monitoring, startup tracing and page benchmark on,
 * but turn off ANR, frame-rate and slow-method tracing, unlike the debug and gray-release configs.
 * The URL prefix lists and splash activities return null, and everything else comes fixed from
 * AbsMonitorConfig.
 */
package com.qq.reader.apm.config;

import androidx.annotation.Nullable;

public class ReleaseModeMonitorConfig extends AbsMonitorConfig {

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
    public boolean traceStartUpEnable() {
        return true;
    }

    @Override
    @Nullable
    public String splashActivities() {
        return null;
    }

    @Override
    public boolean traceANREnable() {
        return false;
    }

    @Override
    public boolean traceFpsEnable() {
        return false;
    }

    @Override
    public boolean traceEvilMethodEnable() {
        return false;
    }

    @Override
    public boolean pageBenchmarkEnable() {
        return true;
    }
}
