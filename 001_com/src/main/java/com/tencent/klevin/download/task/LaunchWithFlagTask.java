/*
 * Runnable that resumes one task through the scheduler's internal path, forwarding a reset flag
 * chosen by the caller; LaunchTask is the fixed false case.
 */
package com.tencent.klevin.download.task;

import com.tencent.matrix.trace.core.AppMethodBeat;

class LaunchWithFlagTask implements Runnable {


    final DownloadScheduler scheduler;
    final DownloadTask task;
    /**
     * Captured at construction, so the flag used is the one given when the runnable was made, not
     * a value read when it runs.
     */
    final boolean reset;

    LaunchWithFlagTask(DownloadScheduler scheduler, DownloadTask task, boolean reset) {
        this.scheduler = scheduler;
        this.task = task;
        this.reset = reset;
        AppMethodBeat.i(78713);
        AppMethodBeat.o(78713);
    }


    @Override
    public void run() {
        AppMethodBeat.i(78717);
        scheduler.resumeTaskInternal(task, reset);
        AppMethodBeat.o(78717);
    }
}
