package com.tencent.klevin.download.task;

import com.tencent.klevin.download.PauseReason;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Runnable that restarts one task: a running task is stopped with the RESTART reason, and a
 * waiting one is taken off the pending list and restarted directly through the scheduler.
 */
class RestartTask implements Runnable {

    final DownloadScheduler scheduler;
    final DownloadTask task;

    RestartTask(DownloadScheduler scheduler, DownloadTask task) {
        this.scheduler = scheduler;
        this.task = task;
        AppMethodBeat.i(78755);
        AppMethodBeat.o(78755);
    }


    @Override
    public void run() {
        AppMethodBeat.i(78760);
        DownloadRunner runner = scheduler.findRunner(task);
        if (runner != null) {
            runner.stop(PauseReason.RESTART);
        } else {
            scheduler.pendingTasks.remove(task);
            scheduler.restartTaskInternal(task);
        }
        // Runs in both branches, after the task has either left the pending list or been told to
        // stop.
        scheduler.scheduleNext();
        AppMethodBeat.o(78760);
    }
}
