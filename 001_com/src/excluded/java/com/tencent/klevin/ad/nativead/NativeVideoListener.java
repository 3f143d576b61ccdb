/*
 * Passes VideoPlayerView events on to a NativeVideoAd, mostly by forwarding them to its
 * videoAdListener when one is set. It also sends play tracking: a start event on the first load
 * and a complete event on each completion. On completion it updates the ad's play state and
 * controller before notifying the listener.
 */
package com.tencent.klevin.ad.nativead;

import com.tencent.klevin.ads.nativ.view.VideoPlayerView;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.utils.TrackReporter;
import com.tencent.matrix.trace.core.AppMethodBeat;

class NativeVideoListener implements VideoPlayerView.Listener {
    /**
     * The ad whose fields and listener each callback reads and updates.
     */
    final NativeVideoAd all;

    NativeVideoListener(NativeVideoAd nativeVideoAd) {
        this.all = nativeVideoAd;
        AppMethodBeat.i(42173);
        AppMethodBeat.o(42173);
    }

    @Override // com.tencent.klevin.ads.nativ.view.VideoPlayerView.Listener
    public void onVideoError(int what, int extra) {
        AppMethodBeat.i(42197);
        ARMLog.e("KLEVINSDK_nativeAd", "native video ad play error, title=" + this.all.title + " what=" + what + " extra=" + extra);
        // The error is logged even when no listener is set.
        if (this.all.videoAdListener != null) {
            this.all.videoAdListener.onVideoError(what, extra);
        }
        AppMethodBeat.o(42197);
    }

    @Override // com.tencent.klevin.ads.nativ.view.VideoPlayerView.Listener
    public void onLoad() {
        AppMethodBeat.i(42179);
        // unusedFlag ensures the start event is reported only on the first load, not on reloads.
        if (!this.all.unusedFlag) {
            this.all.unusedFlag = true;
            TrackReporter.getInstance().reportEvent(this.all.adBean.getPlay_track_urls(), "ad_apk_play_start", "{PLAY_EVENT_TYPE}");
        }
        if (this.all.videoAdListener != null) {
            this.all.videoAdListener.onVideoLoad(this.all);
        }
        AppMethodBeat.o(42179);
    }

    @Override // com.tencent.klevin.ads.nativ.view.VideoPlayerView.Listener
    public void onStartPlay() {
        AppMethodBeat.i(42183);
        if (this.all.videoAdListener != null) {
            this.all.videoAdListener.onVideoStartPlay(this.all);
        }
        AppMethodBeat.o(42183);
    }

    @Override // com.tencent.klevin.ads.nativ.view.VideoPlayerView.Listener
    public void onResume() {
    }

    @Override // com.tencent.klevin.ads.nativ.view.VideoPlayerView.Listener
    public void onPause() {
        AppMethodBeat.i(42205);
        if (this.all.videoAdListener != null) {
            this.all.videoAdListener.onVideoPaused(this.all);
        }
        AppMethodBeat.o(42205);
    }

    @Override // com.tencent.klevin.ads.nativ.view.VideoPlayerView.Listener
    public void onVideoComplete() {
        AppMethodBeat.i(42188);
        // Play state 3 is set first, so polling tasks that read playState stop driving playback
        // afterwards.
        NativeVideoAd.setPlayState(this.all, 3);
        NativeVideoAd.finishPlayback(this.all);
        // The controller is used without a null check, so it must exist by the time playback
        // completes.
        this.all.controller.setProgress(100);
        this.all.controller.showComplete();
        this.all.controller.show();
        // Unlike the start event, completion has no guard and is reported on each completion.
        TrackReporter.getInstance().reportEvent(this.all.adBean.getPlay_track_urls(), "ad_apk_play_complete", "{PLAY_EVENT_TYPE}");
        if (this.all.videoAdListener != null) {
            this.all.videoAdListener.onVideoComplete(this.all);
        }
        AppMethodBeat.o(42188);
    }
}
