/*
 * Refreshes the ad's video controller, first its state and then its views, and requires that
 * controller to be non-null when it runs.
 */
package com.tencent.klevin.ad.nativead;

import com.tencent.matrix.trace.core.AppMethodBeat;

class VideoRefreshRunnable implements Runnable {
    final NativeVideoAd all;

    VideoRefreshRunnable(NativeVideoAd nativeVideoAd) {
        this.all = nativeVideoAd;
        AppMethodBeat.i(42354);
        AppMethodBeat.o(42354);
    }

    @Override // java.lang.Runnable
    public void run() {
        AppMethodBeat.i(42355);
        // State is refreshed first so the views draw from current values.
        this.all.controller.refreshState();
        this.all.controller.refreshViews();
        AppMethodBeat.o(42355);
    }
}
