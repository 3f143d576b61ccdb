/*
 * One playback tick: it calls tryPlay on the ad, then queues the ad's playRunnable to run a second
 * later.
 */
package com.tencent.klevin.ad.nativead;

import com.tencent.klevin.utils.HandlerUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

class VideoTickRunnable implements Runnable {
    final NativeVideoAd all;

    VideoTickRunnable(NativeVideoAd nativeVideoAd) {
        this.all = nativeVideoAd;
        AppMethodBeat.i(42091);
        AppMethodBeat.o(42091);
    }

    @Override // java.lang.Runnable
    public void run() {
        AppMethodBeat.i(42094);
        this.all.tryPlay();
        // Queued after tryPlay, so the next tick is scheduled whatever tryPlay did.
        HandlerUtils.postDelayed(this.all.playRunnable, 1000L);
        AppMethodBeat.o(42094);
    }
}
