package com.tencent.klevin.ads.ad;

import android.os.Handler;
import android.os.Looper;

/**
 * A rewarded video ad. load() asks the ad server for one; that server is not reachable here,
 * so every load ends in onAdLoadError and no ad is ever shown.
 */
public abstract class RewardAd {

    /**
     * Error code of a load that could not reach the ad server.
     */
    public static final int ERROR_AD_SERVICE_UNAVAILABLE = -1;

    public static void load(RewardAdRequest request, final RewardAdLoadListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadError(ERROR_AD_SERVICE_UNAVAILABLE, "ad service unavailable");
            }
        });
    }

    public abstract boolean isValid();

    public abstract void setListener(RewardAdListener listener);

    public abstract void show();

    public interface RewardAdLoadListener {

        void onAdLoaded(RewardAd ad);

        void onAdLoadError(int code, String message);

        void onVideoPrepared(RewardAd ad);
    }

    public interface RewardAdListener {

        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onAdError(int code, String message);

        void onAdSkip();

        void onReward();

        void onVideoComplete();
    }
}
