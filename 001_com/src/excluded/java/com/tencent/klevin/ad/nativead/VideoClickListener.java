/*
 * Handles taps on the video media view: it marks playback as stopped, cancels the pending play
 * check, shows the controller and passes the view to the click tracker.
 */
package com.tencent.klevin.ad.nativead;

import android.view.View;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.tencent.klevin.ads.nativ.view.NativeMediaView;
import com.tencent.matrix.trace.core.AppMethodBeat;

class VideoClickListener implements NativeMediaView.OnMediaClickListener {
    final NativeVideoAd all;

    VideoClickListener(NativeVideoAd nativeVideoAd) {
        this.all = nativeVideoAd;
        AppMethodBeat.i(42311);
        AppMethodBeat.o(42311);
    }

    @Override // com.tencent.klevin.ads.nativ.view.NativeMediaView.OnMediaClickListener
    public void onClick(View view) {
        AppMethodBeat.i(42315);
        // Set before cancelling so no later check restarts play.
        this.all.playbackStopped = true;
        this.all.cancelPlayCheck();
        // Unlike the completion callback, this null-checks the controller because a tap can come
        // early.
        if (this.all.controller != null) {
            this.all.controller.show();
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(42315);
    }
}
