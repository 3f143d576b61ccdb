/*
 * Shows a splash ad in its own activity, or reports an error when the ad's media file is absent.
 * The AdDataHolder built in the constructor decides validity and whether show() may proceed.
 * show() then checks that the file at the holder's path exists before launching SplashAdActivity
 * with the ad, the path and the position id. The listener is package-visible so SplashErrorTask
 * can reach it, and the static cachedListener is shared by all instances.
 */
package com.tencent.klevin.ad.fullscreen;

import android.content.Context;
import android.content.Intent;

import com.tencent.klevin.SdkContext;
import com.tencent.klevin.ads.ad.SplashAd;
import com.tencent.klevin.ads.ad.SplashAdRequest;
import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.ads.view.SplashAdActivity;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.ThreadUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;

public class SplashAdImpl extends SplashAd {
    private SplashAdRequest request;
    private AdDataHolder state;
    /**
     * Package-private so SplashErrorTask can read it, which it does when it runs rather than when
     * it is posted.
     */
    SplashAdListener listener;
    private static SplashAdListener cachedListener;

    public SplashAdImpl(Sspservice.SspResponse response, SplashAdRequest request, String posId) {
        AppMethodBeat.i(41267);
        this.state = new AdDataHolder(response, posId, AdType.SPLASH_AD);
        this.request = request;
        AppMethodBeat.o(41267);
    }

    public static SplashAdListener getCachedListener() {
        return cachedListener;
    }

    public static void clearCachedListener() {
        cachedListener = null;
    }

    @Override
    public boolean isValid() {
        AppMethodBeat.i(41283);
        boolean b = this.state.isValid();
        AppMethodBeat.o(41283);
        return b;
    }

    @Override
    public void setListener(SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        AppMethodBeat.i(41280);
        Context context = SdkContext.getInstance().getContext();
        if (!this.state.canShow(context, this.listener)) {
            AppMethodBeat.o(41280);
            return;
        }
        // A missing media file takes the error path: the error goes out on the UI thread, no
        // activity starts, and onShown() is not called, so the holder records no show.
        if (!new File(this.state.filePath).exists()) {
            ARMLog.s("KLEVINSDK_splashAd", "无广告素材展示");
            ThreadUtils.runOnUiThread(new SplashErrorTask(this));
        } else {
            Intent intent = new Intent();
            intent.setClass(context, SplashAdActivity.class);
            intent.addFlags(268435456);
            intent.putExtra("ads", new AdBean(this.state.adInfo));
            intent.putExtra("path", this.state.filePath);
            intent.putExtra("posId", this.request.getPosId());
            // The started activity reads this back through getCachedListener()
            cachedListener = this.listener;
            context.startActivity(intent);
            ARMLog.e("KLEVINSDK_splashAd", "showAD startActivity | template is: " + this.state.templateType);
            this.state.onShown();
        }
        AppMethodBeat.o(41280);
    }
}
