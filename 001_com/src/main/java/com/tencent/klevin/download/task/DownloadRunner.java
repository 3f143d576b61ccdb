package com.tencent.klevin.download.task;

import com.tencent.klevin.download.DownloadError;
import com.tencent.klevin.download.PauseReason;

/**
 * Runs one download task for DownloadScheduler (ChunkDownloadRunner downloads its segments) and
 * tells its RunnerListener how the run ended: success, failure or pause with the reason.
 */
public abstract class DownloadRunner {

    /**
     * How a runner's run ended; the scheduler drops the runner and fills its slot.
     */
    public interface RunnerListener {
        void onRunnerSuccess(DownloadRunner runner, DownloadTask task);

        void onRunnerFailed2(DownloadRunner runner, DownloadTask task, DownloadError error);

        void onRunnerPaused(DownloadRunner runner, DownloadTask task, PauseReason reason);
    }

    private RunnerListener listener;

    public void setListener(RunnerListener listener) {
        this.listener = listener;
    }

    public RunnerListener getListener() {
        return listener;
    }

    /** The task this runner downloads. */
    public abstract DownloadTask getTask();

    /** Starts (or resumes) the download. */
    public abstract void start();

    /** Pauses the download for the reason; the listener hears onRunnerPaused. */
    public abstract void pause(PauseReason reason);

    /** Stops the download for the reason (REMOVE, RESTART or a pause). */
    public abstract void stop(PauseReason reason);

    /** Releases what the runner holds once the scheduler has dropped it. */
    public abstract void destroy();
}
