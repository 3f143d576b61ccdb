package com.tencent.klevin;

import android.content.Context;

import com.tencent.klevin.listener.InitializationListener;

/**
 * Entry of the ad SDK: binds the context and config that the SDK's parts read. The ad server
 * is not reachable here, so the ads that are later requested are not filled (see RewardAd).
 */
public final class KlevinManager {

    private KlevinManager() {
    }

    public static void init(Context context, KlevinConfig config, InitializationListener listener) {
        if (context == null || config == null) {
            if (listener != null) {
                listener.onError(-1, "context or config is null");
            }
            return;
        }
        SdkContext.getInstance().init(context, config);
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
