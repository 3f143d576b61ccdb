/*
 * Turns view window events into playback control for a NativeVideoAd: attaching, or becoming
 * visible, starts playback and the visibility check when a video URL exists, while detaching or
 * hiding pauses and cancels the posted checks. Focus and touch events are ignored.
 */
package com.tencent.klevin.ad.nativead;

import android.view.MotionEvent;

import com.tencent.klevin.ads.nativ.view.ViewStateListener;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.utils.StringUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;

class VideoWindowListener implements ViewStateListener {
    final NativeVideoAd all;

    /**
     * Focus changes have no effect; only attach, detach and visibility drive playback.
     */
    @Override // com.tencent.klevin.ads.nativ.view.ViewStateListener
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    VideoWindowListener(NativeVideoAd nativeVideoAd) {
        this.all = nativeVideoAd;
        AppMethodBeat.i(42235);
        AppMethodBeat.o(42235);
    }

    @Override // com.tencent.klevin.ads.nativ.view.ViewStateListener
    public void onAttachedToWindow() {
        AppMethodBeat.i(42239);
        // attached is set before the URL check, so the flag follows the window state even when
        // there is no video to play.
        this.all.attached = true;
        ARMLog.d("KLEVINSDK_nativeAd", "native video ad attach to window, title=" + this.all.title);
        // With an empty URL, nothing is played or scheduled, yet the view still counts as
        // attached.
        if (!StringUtils2.isEmpty(this.all.videoUrl)) {
            this.all.playVideo();
            this.all.scheduleVisibilityCheck();
        }
        AppMethodBeat.o(42239);
    }

    @Override // com.tencent.klevin.ads.nativ.view.ViewStateListener
    public void onDetachedFromWindow() {
        // Detaching pauses playback and stops the visibility and play loops, so no posted task
        // runs for an off-screen view.
        AppMethodBeat.i(42243);
        // No URL check is needed on detach: pausing and cancelling run in every case, so no loop
        // outlives the window.
        this.all.attached = false;
        this.all.pauseVideo();
        this.all.cancelVisibilityCheck();
        this.all.cancelPlayCheck();
        AppMethodBeat.o(42243);
    }

    @Override // com.tencent.klevin.ads.nativ.view.ViewStateListener
    public void onVisibilityChanged(int i) {
        AppMethodBeat.i(42249);
        // 0 is View.VISIBLE. Any other visibility, or an empty URL, pauses and cancels both loops.
        if (i == 0 && !StringUtils2.isEmpty(this.all.videoUrl)) {
            this.all.playVideo();
            this.all.scheduleVisibilityCheck();
        } else {
            this.all.pauseVideo();
            this.all.cancelVisibilityCheck();
            this.all.cancelPlayCheck();
        }
        AppMethodBeat.o(42249);
    }

    @Override // com.tencent.klevin.ads.nativ.view.ViewStateListener
    public void onTouch(MotionEvent motionEvent) {
    }
}
