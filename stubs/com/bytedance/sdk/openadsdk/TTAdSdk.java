// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk; its ad server cannot be had here): the SDK's entry point.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    public interface InitCallback {

        void success();

        void fail(int code, String msg);
    }

    private TTAdSdk() {
    }

    /** Sets the SDK up; it needs no server for that, so success follows. */
    public static TTAdManager init(Context context, TTAdConfig config, InitCallback callback) {
        if (callback != null) {
            callback.success();
        }
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
