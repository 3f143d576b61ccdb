/*
 * Drives progress updates for the NativeVideoAd it is given, on the handler used by HandlerUtils;
 * each run queues the ad's secondCheckRunnable again, so updates continue only while that runnable
 * keeps being posted.
 */
package com.tencent.klevin.ad.nativead;

import com.tencent.klevin.utils.HandlerUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

class VideoFrameRunnable implements Runnable {
    final NativeVideoAd all;

    VideoFrameRunnable(NativeVideoAd nativeVideoAd) {
        this.all = nativeVideoAd;
        AppMethodBeat.i(42379);
        AppMethodBeat.o(42379);
    }

    @Override // java.lang.Runnable
    public void run() {
        AppMethodBeat.i(42382);
        // Re-posts secondCheckRunnable every 200 ms, then updates progress.
        HandlerUtils.postDelayed(this.all.secondCheckRunnable, 200L);
        this.all.updateProgress();
        AppMethodBeat.o(42382);
    }
}
