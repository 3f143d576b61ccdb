// Stand-in for the GDT (Tencent) ad SDK (com.qq.e; its ad server cannot be had here): preloads splash ads; with no ad server, it fails.
package com.qq.e.tg.splash;

import android.content.Context;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

public class TGSplashPreloader {

    public TGSplashPreloader(Context context, String appId, String posId, LoadAdParams params) {
    }

    public void execute(SplashADPreloadListener listener) {
        listener.onError(new AdError(AdError.NO_AD, "no ad: the ad server cannot be reached"));
    }
}
