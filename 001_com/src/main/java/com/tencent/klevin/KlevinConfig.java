package com.tencent.klevin;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Settings of the ad SDK given to KlevinManager.init. The app's package and version are read
 * from the context when init binds the config.
 */
public class KlevinConfig {

    private final String appId;
    private final boolean debugMode;
    private final boolean testEnv;
    private final int directDownloadNetworkType;
    private final KlevinCustomController customController;
    private String appBundle = "";
    private String appVersion = "";

    private KlevinConfig(Builder builder) {
        this.appId = builder.appId;
        this.debugMode = builder.debugMode;
        this.testEnv = builder.testEnv;
        this.directDownloadNetworkType = builder.directDownloadNetworkType;
        this.customController = builder.customController != null ? builder.customController : new KlevinCustomController();
    }

    void bind(Context context) {
        appBundle = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(appBundle, 0);
            appVersion = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            appVersion = "";
        }
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isTestEnv() {
        return testEnv;
    }

    /**
     * Network types on which an app offered by an ad may be downloaded without asking.
     */
    public int getDirectDownloadNetworkType() {
        return directDownloadNetworkType;
    }

    public KlevinCustomController getCustomController() {
        return customController;
    }

    public String getAppBundle() {
        return appBundle;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public static class Builder {
        private String appId = "";
        private boolean debugMode;
        private boolean testEnv;
        private int directDownloadNetworkType;
        private KlevinCustomController customController;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder testEnv(boolean testEnv) {
            this.testEnv = testEnv;
            return this;
        }

        public Builder directDownloadNetworkType(int type) {
            this.directDownloadNetworkType = type;
            return this;
        }

        public Builder customController(KlevinCustomController controller) {
            this.customController = controller;
            return this;
        }

        public KlevinConfig build() {
            return new KlevinConfig(this);
        }
    }
}
