/*
 * Handles a runner's pause callback on the scheduler thread. The runner is destroyed and dropped
 * first. The pause reason then decides whether the task is deleted, restarted or left alone before
 * queued tasks get a chance to start.
 */
package com.tencent.klevin.download.task;

import com.tencent.klevin.download.PauseReason;

class RunnerPauseTask implements Runnable {

    private final DownloadTask task;
    private final PauseReason reason;
    private final DownloadRunner runner;
    private final DownloadScheduler scheduler;

    /*default*/ RunnerPauseTask(DownloadScheduler scheduler,
                                DownloadRunner runner, PauseReason reason, DownloadTask task) {
        this.scheduler = scheduler;
        this.runner = runner;
        this.reason = reason;
        this.task = task;
    }

    @Override
    public void run() {
        scheduler.removeRunner(runner);

        // A NO_NETWORK pause returns without calling scheduleNext.
        if (reason == PauseReason.NO_NETWORK) {
            return;
        }

        if (reason == PauseReason.REMOVE) {
            scheduler.deleteTask(task);
        } else if (reason == PauseReason.RESTART) {
            scheduler.restartTaskInternal(task);
        }

        scheduler.scheduleNext();
    }

}
