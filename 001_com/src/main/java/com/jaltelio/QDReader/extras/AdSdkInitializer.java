/*
 * Starts the TTAdSdk ad SDK on demand and hands out its ad manager. Both init and getAdManager
 * lead to initSdk, which skips the SDK call once the static initialized flag is set. Only the
 * SDK's success callback sets that flag, so a failed init, or any call before success arrives,
 * triggers init again. buildConfig turns the stored ad preference into the personal-ads data
 * string.
 */
package com.jaltelio.QDReader.extras;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AdSdkInitializer {
    /**
     * Set only in the success callback; fail leaves it false, so the next init or getAdManager
     * call retries.
     */
    public static boolean initialized;

    private static TTAdConfig buildConfig(Context context) {
        AppMethodBeat.i(8571);
        // personal_ads_type is "1" when SettingAllowAdv is true or unset (default true), else "0";
        // the debug flag follows DeviceProfile.isTestEnv().
        TTAdConfig build = new TTAdConfig.Builder().appId("YOUR_PANGLE_APP_ID").useTextureView(true).allowShowNotify(true).debug(DeviceProfile.isTestEnv()).supportMultiProcess(true).data(String.format("[{\"name\":\"personal_ads_type\",\"value\":\"%s\"}]", new Object[]{PreferenceUtils.getBoolean(context, "SettingAllowAdv", true) ? "1" : "0"})).needClearTaskReset().build();
        AppMethodBeat.o(8571);
        return build;
    }

    private static void initSdk(Context context) {
        AppMethodBeat.i(8555);
        if (!initialized) {
            TTAdSdk.init(context, AdSdkInitializer.buildConfig(context), new TTAdSdk.InitCallback() {
                @Override
                public void fail(int code, String message) {
                }

                @Override
                public void success() {
                    AdSdkInitializer.initialized = true;
                }
            });
        }
        AppMethodBeat.o(8555);
    }

    public static TTAdManager getAdManager() {
        AppMethodBeat.i(8541);
        if (!initialized) {
            AdSdkInitializer.init(ApplicationContext.getInstance());
        }
        // Returned without checking that the init call above has reached its success callback.
        TTAdManager adManager = TTAdSdk.getAdManager();
        AppMethodBeat.o(8541);
        return adManager;
    }

    public static void init(Context context) {
        AppMethodBeat.i(8548);
        AdSdkInitializer.initSdk(context);
        AppMethodBeat.o(8548);
    }
}
