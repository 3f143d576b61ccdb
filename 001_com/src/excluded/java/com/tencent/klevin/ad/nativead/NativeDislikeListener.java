/*
 * Handles a click on a registered dislike view. The ad's own onDislike() runs first, then the
 * host's dislike listener if one was given, and then the view is passed to the click tracker.
 */
package com.tencent.klevin.ad.nativead;

import android.view.View;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.matrix.trace.core.AppMethodBeat;

class NativeDislikeListener implements View.OnClickListener {
    final NativeAdImpl owner;
    final NativeAd.AdDislikeListener dislikeListener;

    NativeDislikeListener(NativeAdImpl owner, NativeAd.AdDislikeListener dislikeListener) {
        this.owner = owner;
        this.dislikeListener = dislikeListener;
        AppMethodBeat.i(41559);
        AppMethodBeat.o(41559);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(41561);
        this.owner.onDislike();
        NativeAd.AdDislikeListener adDislikeListener = this.dislikeListener;
        // A null listener is allowed; the subclass still learns of the dislike.
        if (adDislikeListener != null) {
            adDislikeListener.onAdDislike(v);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(41561);
    }
}
