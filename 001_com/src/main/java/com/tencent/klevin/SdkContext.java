package com.tencent.klevin;

import android.content.Context;

import java.io.File;

/**
 * What the ad SDK's parts share after KlevinManager.init: the application context, the config
 * and the SDK's data folder.
 */
public final class SdkContext {

    private static final SdkContext INSTANCE = new SdkContext();

    private Context context;
    private KlevinConfig config;
    private String oaid = "";

    private SdkContext() {
    }

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    void init(Context context, KlevinConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        config.bind(this.context);
    }

    public Context getContext() {
        return context;
    }

    public KlevinConfig getConfig() {
        return config;
    }

    public KlevinConfig getAppInfo() {
        return config;
    }

    /**
     * The SDK's own folder in the app's files, made on first use.
     */
    public File getDataDir() {
        File dir = new File(context.getFilesDir(), "klevin");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid == null ? "" : oaid;
    }

    /**
     * Log reports are sent only once the SDK is set up, and not in debug mode.
     */
    public boolean isReportEnabled() {
        return config != null && !config.isDebugMode();
    }
}
