package com.tencent.klevin.download.task;

import com.tencent.klevin.download.util.Logger2;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Runnable that logs a debug line and then asks the scheduler to load every task not yet finished;
 * all the work happens in the scheduler, and this only defers the call to wherever the runnable
 * runs.
 */
class LoadNonFinishedTask implements Runnable {
    final DownloadScheduler scheduler;

    LoadNonFinishedTask(DownloadScheduler scheduler) {
        this.scheduler = scheduler;
        AppMethodBeat.i(78633);
        AppMethodBeat.o(78633);
    }


    @Override
    public void run() {
        AppMethodBeat.i(78634);
        Logger2.debug("KLEVINSDK_DOWNLOAD::DownScheduler", "loadAllNonFinishList ...");
        scheduler.loadAllNonFinished();
        AppMethodBeat.o(78634);
    }
}
