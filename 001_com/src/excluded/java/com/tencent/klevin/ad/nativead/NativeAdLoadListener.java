/*
 * Adapts the generic load callbacks to a NativeAdImpl, keeping the position id given at
 * construction.
 */
package com.tencent.klevin.ad.nativead;

import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.listener.AdLoadListener;
import com.tencent.matrix.trace.core.AppMethodBeat;

class NativeAdLoadListener implements AdLoadListener {
    final NativeAdImpl owner;
    final String slotId;

    NativeAdLoadListener(NativeAdImpl owner, String slotId) {
        this.owner = owner;
        this.slotId = slotId;
        AppMethodBeat.i(41468);
        AppMethodBeat.o(41468);
    }

    /**
     * The loaded ad is not looked at; success is reported with the stored slot id alone.
     */
    public void onNativeAdLoaded(NativeAd ad) {
        AppMethodBeat.i(41472);
        this.owner.onLoadSuccess(this.slotId);
        AppMethodBeat.o(41472);
    }

    @Override // com.tencent.klevin.listener.AdLoadListener
    public void onAdLoadError(int errCode, String errMsg) {
        AppMethodBeat.i(41469);
        // The subclass hears about the error first, then the interaction listener if one was
        // registered.
        this.owner.onLoadError(errCode, errMsg);
        NativeAdImpl nativeAdImpl = this.owner;
        NativeAd.AdInteractionListener adInteractionListener = nativeAdImpl.interactionListener;
        if (adInteractionListener != null) {
            adInteractionListener.onAdError(nativeAdImpl, errCode, errMsg);
        }
        AppMethodBeat.o(41469);
    }

    @Override // com.tencent.klevin.listener.AdLoadListener
    public void onAdLoaded(Object obj) {
        AppMethodBeat.i(41475);
        // The cast expects the loader to pass a NativeAd; any other object throws
        // ClassCastException here.
        onNativeAdLoaded((NativeAd) obj);
        AppMethodBeat.o(41475);
    }
}
