/*
 * Runnable that resumes one task through the scheduler's internal path with the flag fixed to
 * false; LaunchWithFlagTask does the same but lets the caller choose that flag.
 */
package com.tencent.klevin.download.task;

import com.tencent.matrix.trace.core.AppMethodBeat;

class LaunchTask implements Runnable {


    final DownloadScheduler scheduler;
    final DownloadTask task;

    LaunchTask(DownloadScheduler scheduler, DownloadTask task) {
        this.scheduler = scheduler;
        this.task = task;
        AppMethodBeat.i(78666);
        AppMethodBeat.o(78666);
    }


    @Override
    public void run() {
        AppMethodBeat.i(78669);
        scheduler.resumeTaskInternal(task, false);
        AppMethodBeat.o(78669);
    }
}
