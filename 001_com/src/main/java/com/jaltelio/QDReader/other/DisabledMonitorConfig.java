/*
 * Monitoring settings for the APM library with every feature turned off. All enable flags return
 * false, and the splash activity and network URL filters are null.
 */
package com.jaltelio.QDReader.other;

import androidx.annotation.Nullable;

import com.qq.reader.apm.config.AbsMonitorConfig;

public class DisabledMonitorConfig extends AbsMonitorConfig {
    @Override
    @Nullable
    public String splashActivities() {
        // Null declares no splash activity, consistent with startup tracing being off below.
        return null;
    }

    @Override
    public boolean networkMonitorEnable() {
        return false;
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
    public boolean traceANREnable() {
        return false;
    }

    @Override
    public boolean traceFpsEnable() {
        return false;
    }

    @Override
    public boolean traceStartUpEnable() {
        return false;
    }

    @Override
    public boolean traceEvilMethodEnable() {
        return false;
    }

    @Override
    public boolean pageBenchmarkEnable() {
        return false;
    }
}
