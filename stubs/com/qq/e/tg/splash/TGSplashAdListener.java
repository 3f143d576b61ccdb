// Stand-in for the GDT (Tencent) ad SDK (com.qq.e; its ad server cannot be had here): hears a splash ad load and show.
package com.qq.e.tg.splash;

import com.qq.e.comm.util.AdError;

public interface TGSplashAdListener {

    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADSkip();

    void onADFetch();
}
