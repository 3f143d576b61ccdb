/*
 * Runnable that retires a runner: it removes the runner from the scheduler and then calls
 * scheduleNext, so waiting tasks get a chance to start.
 */
package com.tencent.klevin.download.task;

import com.tencent.matrix.trace.core.AppMethodBeat;

class FinishTask implements Runnable {

    final DownloadScheduler scheduler;
    final DownloadRunner worker;

    FinishTask(DownloadScheduler scheduler, DownloadRunner worker) {
        this.scheduler = scheduler;
        this.worker = worker;
        AppMethodBeat.i(78845);
        AppMethodBeat.o(78845);
    }


    @Override
    public void run() {
        AppMethodBeat.i(78848);
        // The runner is removed before scheduling, so it is no longer listed when the next task is
        // chosen.
        scheduler.removeRunner(worker);
        scheduler.scheduleNext();
        AppMethodBeat.o(78848);
    }
}
