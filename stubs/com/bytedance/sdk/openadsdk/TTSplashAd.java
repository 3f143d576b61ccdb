// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk; its ad server cannot be had here): a splash ad. As none is ever served, no instance is
// made by the stand-in.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {

    interface AdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    void setNotAllowSdkCountdown();
}
