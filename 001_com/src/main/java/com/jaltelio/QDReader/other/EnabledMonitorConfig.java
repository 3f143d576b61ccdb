/*
 * Monitoring settings for the APM library with every feature turned on: network monitoring, ANR,
 * FPS, startup and slow-method tracing, and page benchmarks.
 */
package com.jaltelio.QDReader.other;

import androidx.annotation.Nullable;

import com.qq.reader.apm.config.AbsMonitorConfig;

public class EnabledMonitorConfig extends AbsMonitorConfig {
    @Override
    @Nullable
    public String splashActivities() {
        // The class is named by a fully qualified string, so renaming or moving SplashActivity
        // means updating this value by hand.
        return "com.jaltelio.QDReader.ui.activity.SplashActivity";
    }

    @Override
    public boolean networkMonitorEnable() {
        return true;
    }

    @Override
    @Nullable
    public String networkMonitorUrlBlackListPrefix() {
        // Null prefixes leave network monitoring with no URL allow list or block list.
        return null;
    }

    @Override
    @Nullable
    public String networkMonitorUrlWhiteListPrefix() {
        return null;
    }

    @Override
    public boolean traceANREnable() {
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

    @Override
    public boolean traceEvilMethodEnable() {
        return true;
    }

    @Override
    public boolean pageBenchmarkEnable() {
        return true;
    }
}
