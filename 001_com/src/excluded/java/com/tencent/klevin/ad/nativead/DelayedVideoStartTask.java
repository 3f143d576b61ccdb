/*
 * Runnable that schedules the owner's hideRunnable 200 ms later on the UI thread and then calls
 * checkExposureTime() at once.
 */
package com.tencent.klevin.ad.nativead;

import com.tencent.klevin.utils.ThreadUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

class DelayedVideoStartTask implements Runnable {
    final NativeImageAdImpl owner;

    DelayedVideoStartTask(NativeImageAdImpl owner) {
        this.owner = owner;
        AppMethodBeat.i(41747);
        AppMethodBeat.o(41747);
    }

    @Override
    public void run() {
        AppMethodBeat.i(41748);
        ThreadUtils.runOnUiThreadDelayed(this.owner.hideRunnable, 200L);
        // Runs before the delayed runnable above, since only that runnable is deferred.
        this.owner.checkExposureTime();
        AppMethodBeat.o(41748);
    }
}
