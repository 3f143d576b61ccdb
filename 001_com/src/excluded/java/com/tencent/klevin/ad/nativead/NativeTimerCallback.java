/*
 * Links StatReporter pause and resume events for one request id to the ad's impression-end
 * tracker.
 */
package com.tencent.klevin.ad.nativead;

import com.tencent.klevin.utils.StatReporter;
import com.tencent.matrix.trace.core.AppMethodBeat;

class NativeTimerCallback implements StatReporter.StateListener {
    final NativeAdImpl owner;

    NativeTimerCallback(NativeAdImpl owner) {
        this.owner = owner;
        AppMethodBeat.i(41420);
        AppMethodBeat.o(41420);
    }

    @Override // com.tencent.klevin.utils.StatReporter.StateListener
    public void onPause() {
        AppMethodBeat.i(41421);
        // Stops the tracker with the same 1000 ms value that reportExposure() starts it with;
        // resume does not restart it.
        this.owner.impEndTracker.stop(1000L);
        AppMethodBeat.o(41421);
    }

    @Override // com.tencent.klevin.utils.StatReporter.StateListener
    public void onResume() {
    }
}
