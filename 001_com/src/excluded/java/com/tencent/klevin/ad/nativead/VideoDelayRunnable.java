/*
 * One step of the ad's ready check: it queues readyCheckRunnable to run 200 ms later, then calls
 * updateViewReady.
 */
package com.tencent.klevin.ad.nativead;

import com.tencent.klevin.utils.HandlerUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

class VideoDelayRunnable implements Runnable {
    final NativeVideoAd all;

    VideoDelayRunnable(NativeVideoAd nativeVideoAd) {
        this.all = nativeVideoAd;
        AppMethodBeat.i(42124);
        AppMethodBeat.o(42124);
    }

    @Override // java.lang.Runnable
    public void run() {
        AppMethodBeat.i(42126);
        // Queued before the update, so the next check is scheduled regardless of its result.
        HandlerUtils.postDelayed(this.all.readyCheckRunnable, 200L);
        this.all.updateViewReady();
        AppMethodBeat.o(42126);
    }
}
