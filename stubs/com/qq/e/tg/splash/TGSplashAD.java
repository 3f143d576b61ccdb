// Stand-in for the GDT (Tencent) ad SDK (com.qq.e; its ad server cannot be had here): a splash ad; with no ad server, fetching ends with no
// ad and nothing is shown.
package com.qq.e.tg.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

public class TGSplashAD {

    private final TGSplashAdListener mListener;
    private LoadAdParams mParams;
    private View mFloatView;

    public TGSplashAD(Activity activity, View skipContainer, String appId, String posId, TGSplashAdListener listener, int fetchDelay) {
        mListener = listener;
    }

    public void setLoadAdParams(LoadAdParams params) {
        mParams = params;
    }

    public void setFloatView(View floatView) {
        mFloatView = floatView;
    }

    public void fetchAndShowIn(ViewGroup container) {
        mListener.onNoAD(new AdError(AdError.NO_AD, "no ad: the ad server cannot be reached"));
    }
}
