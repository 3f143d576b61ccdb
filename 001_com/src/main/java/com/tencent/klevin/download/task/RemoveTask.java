package com.tencent.klevin.download.task;

import com.tencent.klevin.download.PauseReason;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Runnable that removes one task: a running task is stopped with the REMOVE reason, and a waiting
 * one is taken off the pending list and deleted at once; either way, the next task is then
 * scheduled.
 */
class RemoveTask implements Runnable {


    final DownloadScheduler scheduler;
    final DownloadTask task;

    RemoveTask(DownloadScheduler scheduler, DownloadTask task) {
        this.scheduler = scheduler;
        this.task = task;
        AppMethodBeat.i(78735);
        AppMethodBeat.o(78735);
    }


    @Override
    public void run() {
        AppMethodBeat.i(78742);
        DownloadRunner runner = scheduler.findRunner(task);
        // A running task is not deleted here; only stop is called on its runner, with REMOVE as
        // the reason.
        if (runner != null) {
            runner.stop(PauseReason.REMOVE);
        } else {
            scheduler.pendingTasks.remove(task);
            scheduler.deleteTask(task);
        }
        scheduler.scheduleNext();
        AppMethodBeat.o(78742);
    }
}
