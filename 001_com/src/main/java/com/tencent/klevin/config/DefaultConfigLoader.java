/*
 * Loads the ad config into AdConfigManager and fetches a fresh one from the cloud endpoint.
 * loadConfig tries the cached cloud file first, then a local copy of the bundled asset, creating
 * that copy from the assets on first use. requestCloudConfig issues an asynchronous GET whose
 * reply ConfigCallback caches and applies. Both files live in SdkContext's data dir, so the
 * callback's cache write and loadConfig's read use the same .AdConfigCloud path.
 */
package com.tencent.klevin.config;

import android.content.Context;

import com.tencent.klevin.SdkContext;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.base.http.HttpClient2;
import com.tencent.klevin.core.http.HttpRequestConfig;
import com.tencent.klevin.utils.DeviceUtils;
import com.tencent.klevin.utils.FileUtils2;
import com.tencent.klevin.utils.StringUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import okhttp3.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DefaultConfigLoader {
    private static volatile DefaultConfigLoader instance;

    private DefaultConfigLoader() {
    }

    /**
     * Same double-checked locking as AdConfigManager.getInstance, relying on the volatile field.
     */
    public static DefaultConfigLoader getInstance() {
        AppMethodBeat.i(52787);
        if (instance == null) {
            synchronized (DefaultConfigLoader.class) {
                try {
                    if (instance == null) {
                        instance = new DefaultConfigLoader();
                    }
                } catch (Throwable th) {
                    AppMethodBeat.o(52787);
                    throw th;
                }
            }
        }
        DefaultConfigLoader defaultConfigLoader = instance;
        AppMethodBeat.o(52787);
        return defaultConfigLoader;
    }

    // copies the config bundled in the assets to the given file; an I/O error deletes the partial copy
    private void copyAssetConfig(Context context, File targetFile) {
        AppMethodBeat.i(52813);
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = context.getResources().getAssets().open("klevin/AdConfig");
            // When FileUtils2.createFile returns false, nothing is copied and no output stream is
            // opened.
            if (FileUtils2.createFile(targetFile)) {
                outputStream = new FileOutputStream(targetFile);
                byte[] bytes = new byte[1024];
                while (true) {
                    int ret = inputStream.read(bytes);
                    // read returns -1 at the end of the stream, which ends the loop.
                    if (ret <= 0) {
                        break;
                    }
                    outputStream.write(bytes, 0, ret);
                }
                outputStream.flush();
            }
        } catch (IOException e) {
            // Also reached when opening the asset fails; the streams are then closed by the code
            // after the try, since this branch does not return.
            targetFile.delete();
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e3) {
                }
            }
            AppMethodBeat.o(52813);
            throw th;
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e4) {
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e5) {
            }
        }
        AppMethodBeat.o(52813);
    }

    /**
     * Returns false both for empty text and for a config that parseConfig rejects, which lets
     * loadConfig move on to the next source.
     */
    private boolean applyConfigFile(File file) {
        AppMethodBeat.i(52792);
        String config = FileUtils2.readString(file);
        if (StringUtils2.isEmpty(config)) {
            AppMethodBeat.o(52792);
            return false;
        }
        boolean result = AdConfigManager.getInstance().parseConfig(config);
        AppMethodBeat.o(52792);
        return result;
    }

    public void loadConfig(Context context) {
        AppMethodBeat.i(52823);
        // a cached cloud config wins; otherwise fall back to the config bundled in the assets
        if (applyConfigFile(new File(SdkContext.getInstance().getDataDir(), ".AdConfigCloud"))) {
            AppMethodBeat.o(52823);
            return;
        }
        // The asset is copied only when this file is absent, so an existing copy is never
        // refreshed from the bundled assets.
        File configFile = new File(SdkContext.getInstance().getDataDir(), "AdConfig");
        if (!configFile.exists()) {
            copyAssetConfig(context, configFile);
        }
        // The result is ignored: if this source also fails, AdConfigManager keeps its current
        // values, which are the constructor defaults when nothing was parsed before.
        applyConfigFile(configFile);
        AppMethodBeat.o(52823);
    }

    public void requestCloudConfig() {
        AppMethodBeat.i(52820);
        String cloudCtrlUrl = "https://cfg.adsdk.example/";
        // Test environments query the staging host; the path and query string are the same for
        // both hosts.
        if (SdkContext.getInstance().getConfig().isTestEnv()) {
            cloudCtrlUrl = "https://cfg-staging.adsdk.example/";
        }
        // The query carries the OS version, brand, model and media app id; ConfigCallback logs the
        // match_rule and confName that the reply names.
        String cloudCtrlUrl2 = cloudCtrlUrl + "api/ad_conf/read?os=android&osv=" + DeviceUtils.getOsVersion() + "&sdk_ver=2.3.0.24&brand=" + DeviceUtils.getBrand() + "&model=" + DeviceUtils.getModel() + "&media_app_id=" + SdkContext.getInstance().getConfig().getAppId();
        ARMLog.v("KLEVINSDK_DefaultConfig", "cloudCtrlUrl:" + cloudCtrlUrl2);
        Request configRequest = new Request.Builder().url(cloudCtrlUrl2).get().build();
        HttpRequestConfig.setPriority(configRequest, -5);
        // enqueue returns at once; the reply is handled later by ConfigCallback, which both caches
        // the new config and applies it.
        HttpClient2.newCall(configRequest).enqueue(new ConfigCallback(this));
        AppMethodBeat.o(52820);
    }
}
