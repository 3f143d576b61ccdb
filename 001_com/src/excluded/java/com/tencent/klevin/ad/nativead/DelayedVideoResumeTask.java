/*
 * Runnable that schedules the owner's exposureRunnable 200 ms later on the UI thread and then
 * calls checkVisibleAgain() at once.
 */
package com.tencent.klevin.ad.nativead;

import com.tencent.klevin.utils.ThreadUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

class DelayedVideoResumeTask implements Runnable {
    final NativeImageAdImpl owner;

    DelayedVideoResumeTask(NativeImageAdImpl owner) {
        this.owner = owner;
        AppMethodBeat.i(41809);
        AppMethodBeat.o(41809);
    }

    @Override
    public void run() {
        AppMethodBeat.i(41812);
        ThreadUtils.runOnUiThreadDelayed(this.owner.exposureRunnable, 200L);
        // Runs before the delayed runnable above, since only that runnable is deferred.
        this.owner.checkVisibleAgain();
        AppMethodBeat.o(41812);
    }
}
