/*
 * Presents a rewarded full-screen ad by launching an activity. The constructor wraps the server
 * response in an AdDataHolder, which owns validity, the show check and the cached file path.
 * show() asks the holder whether showing is allowed, then builds an Intent from the holder and the
 * request. The listener and bitmap are parked in static fields for the activity, since they travel
 * outside the Intent. Those statics are shared by every instance, so a later show() replaces what
 * an earlier one left there, and the clear methods reset them.
 */
package com.tencent.klevin.ad.fullscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.klevin.SdkContext;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.RewardAdRequest;
import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.ads.view.InteractiveActivity;
import com.tencent.klevin.ads.view.RewardAdActivity;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class RewardAdImpl extends RewardAd {

    private RewardAdRequest request;
    private AdDataHolder state;
    private RewardAdListener listener;
    private Bitmap bitmap;
    private String videoUrl;
    private String md5;
    /**
     * Shared across all instances; it holds the listener of whichever instance called show() last
     * until clearCachedListener() runs.
     */
    private static RewardAdListener cachedListener;
    private static Bitmap cachedBitmap;

    public RewardAdImpl(Sspservice.SspResponse response, RewardAdRequest request, String videoUrl, String posId, String md5) {
        AppMethodBeat.i(41171);
        this.state = new AdDataHolder(response, posId, AdType.REWARD_AD);
        this.request = request;
        this.videoUrl = videoUrl;
        this.md5 = md5;
        AppMethodBeat.o(41171);
    }

    public static void clearCachedBitmap() {
        cachedBitmap = null;
    }

    public static RewardAdListener getCachedListener() {
        return cachedListener;
    }

    public static Bitmap getCachedBitmap() {
        return cachedBitmap;
    }

    public static void clearCachedListener() {
        cachedListener = null;
    }

    /**
     * Stored only on this instance; it reaches the activity only when show() copies it into
     * cachedBitmap, so it must be set before show() to be seen.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Builds a new AdBean from the holder's ad info on every call, so two calls return two
     * distinct objects.
     */
    public AdBean getAdBean() {
        AppMethodBeat.i(41181);
        AdBean adBean = new AdBean(this.state.adInfo);
        AppMethodBeat.o(41181);
        return adBean;
    }

    @Override
    public boolean isValid() {
        AppMethodBeat.i(41178);
        boolean b = this.state.isValid();
        AppMethodBeat.o(41178);
        return b;
    }

    @Override
    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        AppMethodBeat.i(41176);
        Context context = SdkContext.getInstance().getContext();
        // When the holder refuses, nothing is launched, the statics keep their previous values and
        // onShown() is not called.
        if (!this.state.canShow(context, this.listener)) {
            AppMethodBeat.o(41176);
            return;
        }
        Intent intent = new Intent();
        // Template types 301 and 302 open InteractiveActivity; any other value, for example 300,
        // opens RewardAdActivity.
        intent.setClass(context, (this.state.templateType == 301 || this.state.templateType == 302) ? InteractiveActivity.class : RewardAdActivity.class);
        intent.addFlags(268435456);
        intent.putExtra("ads", new AdBean(this.state.adInfo));
        intent.putExtra("path", this.state.filePath);
        intent.putExtra("posId", this.request.getPosId());
        intent.putExtra("adRewardDuration", this.request.getRewardTime());
        intent.putExtra("autoMute", this.request.isAutoMute());
        intent.putExtra("adRewardTrigger", this.request.getRewardTrigger());
        intent.putExtra("videoUrl", this.videoUrl);
        intent.putExtra("md5", this.md5);
        // The started activity reads these back through the static getters
        cachedListener = this.listener;
        cachedBitmap = this.bitmap;
        context.startActivity(intent);
        ARMLog.e("KLEVINSDK_rewardAd", "showAD startActivity | template is: " + this.state.templateType);
        // Runs only after startActivity returns, so if launching throws, the holder is never
        // marked as shown.
        this.state.onShown();
        AppMethodBeat.o(41176);
    }
}
