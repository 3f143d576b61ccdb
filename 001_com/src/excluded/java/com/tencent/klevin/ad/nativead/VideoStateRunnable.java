/*
 * Polls the ad's play state and decides whether playback should continue, pause or stop polling.
 */
package com.tencent.klevin.ad.nativead;

import com.tencent.klevin.utils.HandlerUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

class VideoStateRunnable implements Runnable {
    final NativeVideoAd all;

    VideoStateRunnable(NativeVideoAd nativeVideoAd) {
        this.all = nativeVideoAd;
        AppMethodBeat.i(42054);
        AppMethodBeat.o(42054);
    }

    @Override // java.lang.Runnable
    public void run() {
        AppMethodBeat.i(42056);
        int i = this.all.playState;
        // State 1 runs playIfVisible and state 2 runs pauseIfHidden, both repeating every 500 ms.
        // Any other state, e.g. 3 after completion, pauses the video and queues no further check.
        if (i != 1) {
            if (i != 2) {
                this.all.pauseVideo();
            } else {
                this.all.pauseIfHidden();
                HandlerUtils.postDelayed(this.all.visibilityRunnable, 500L);
            }
        } else {
            this.all.playIfVisible();
            HandlerUtils.postDelayed(this.all.visibilityRunnable, 500L);
        }
        AppMethodBeat.o(42056);
    }
}
