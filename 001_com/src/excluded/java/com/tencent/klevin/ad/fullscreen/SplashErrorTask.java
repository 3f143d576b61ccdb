/*
 * Delivers a parse-data failure to a splash ad's listener on the UI thread after show() finds the
 * media file missing.
 */
package com.tencent.klevin.ad.fullscreen;

import com.tencent.klevin.listener.AdListener;
import com.tencent.matrix.trace.core.AppMethodBeat;

class SplashErrorTask implements Runnable {

    final SplashAdImpl splashAd;

    SplashErrorTask(SplashAdImpl splashAd) {
        this.splashAd = splashAd;
        AppMethodBeat.i(41236);
        AppMethodBeat.o(41236);
    }

    @Override
    public void run() {
        AppMethodBeat.i(41239);
        try {
            // The listener is read at run time, so clearing or replacing it after posting decides
            // what is reported; any exception thrown by the listener is swallowed.
            if (this.splashAd.listener != null) {
                AdListener adListener = this.splashAd.listener;
                AdErrorCode adErrorCode = AdErrorCode.AD_REQUEST_PARSEDATA_FAIL;
                adListener.onAdError(adErrorCode.code, adErrorCode.message);
            }
        } catch (Exception unused) {
        }
        AppMethodBeat.o(41239);
    }
}
