// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk; its ad server cannot be had here): makes the loaders of ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    private static final String NO_AD_MESSAGE = "no ad: the ad server cannot be reached";

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }

            @Override
            public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }

            @Override
            public void loadSplashAd(AdSlot adSlot, SplashAdListener listener) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }
        };
    }
}
