package com.tencent.klevin.download.task;

import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.PauseReason;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Runnable that pauses one task whether it is running or only queued, then lets the scheduler pick
 * what runs next.
 */
class PauseTask implements Runnable {
    final DownloadScheduler scheduler;
    final DownloadTask task;
    final PauseReason operation;

    PauseTask(DownloadScheduler scheduler, DownloadTask task, PauseReason operation) {
        this.scheduler = scheduler;
        this.task = task;
        this.operation = operation;
        AppMethodBeat.i(78694);
        AppMethodBeat.o(78694);
    }

    @Override
    public void run() {
        AppMethodBeat.i(78701);
        DownloadRunner runner = scheduler.findRunner(task);
        // The reason is set before either branch, so it is already on the task when the runner
        // stops or when the pause is announced.
        task.setPauseReason(operation);
        // A task with no runner is only waiting: it is taken off the pending list, marked paused
        // and announced here, while a running task is left to its runner's stop call.
        if (runner == null) {
            scheduler.pendingTasks.remove(task);
            task.setDownloadStatus(DownloadStatus.PAUSE);
            scheduler.stateNotifier.notifyStatus(DownloadStatus.PAUSE, task);
        } else {
            runner.stop(operation);
        }
        scheduler.scheduleNext();
        AppMethodBeat.o(78701);
    }
}
