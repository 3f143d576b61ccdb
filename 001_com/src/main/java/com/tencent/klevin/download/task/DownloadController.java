package com.tencent.klevin.download.task;

import com.tencent.klevin.download.PauseReason;

/**
 * The downloader's scheduler (DownloadScheduler): queues, starts, pauses, resumes, removes and
 * restarts download tasks on its own thread.
 */
interface DownloadController {

    /** Queues every unfinished task that the current network allows. */
    void startAll();

    void submitTask(DownloadTask task);

    void pauseTask(DownloadTask task, PauseReason reason);

    void resumeTask(DownloadTask task, boolean ignoreNetwork);

    void removeTask(DownloadTask task);

    void restartTask(DownloadTask task);

    void runOnScheduler(Runnable runnable);
}
