/*
 * Handles the controller's play button by re-enabling autoplay and clearing the stopped flag, then
 * starting playback when shouldAutoPlay allows it.
 */
package com.tencent.klevin.ad.nativead;

import com.tencent.klevin.ads.nativ.view.VideoControllerView;
import com.tencent.matrix.trace.core.AppMethodBeat;

class VideoControllerCallback implements VideoControllerView.OnPlayClickListener {
    final NativeVideoAd all;

    VideoControllerCallback(NativeVideoAd nativeVideoAd) {
        this.all = nativeVideoAd;
        AppMethodBeat.i(42007);
        AppMethodBeat.o(42007);
    }

    @Override // com.tencent.klevin.ads.nativ.view.VideoControllerView.OnPlayClickListener
    public void onPlayClick() {
        AppMethodBeat.i(42010);
        // Both flags change before shouldAutoPlay so the check sees the user's request to play.
        this.all.autoPlayAllowed = true;
        this.all.playbackStopped = false;
        if (this.all.shouldAutoPlay()) {
            this.all.playVideo();
            // The controller is refreshed only when playback actually started.
            this.all.refreshController();
        }
        AppMethodBeat.o(42010);
    }
}
