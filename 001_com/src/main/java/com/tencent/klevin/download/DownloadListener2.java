package com.tencent.klevin.download;

/**
 * Told of each status change of a download (waiting, progress, pause, complete, failed,
 * installed...), with a snapshot of the task; CallbackDispatcher calls it on its own thread.
 */
public interface DownloadListener2 {
    void onStatusChanged(DownloadStatus status, DownloadTask task);
}
