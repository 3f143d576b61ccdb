package com.qq.reader.component.download.common.task;

/**
 * Told how a download goes. onSuccess and onFailed return whether the listener is done with the
 * task (it is then dropped from the task's listeners). Sizes are in bytes, the speed in KB/s.
 */
public interface IDownloadListener {

    void onStart(IDownloadTask task);

    void onProgressChanged(IDownloadTask task, long currentSize, long totalSize, float speed);

    /** waitingForWifi: the task stopped because it may only download on Wi-Fi. */
    void onPause(IDownloadTask task, boolean waitingForWifi);

    boolean onSuccess(IDownloadTask task, long size);

    boolean onFailed(IDownloadTask task, String reason);

    void onCancel(IDownloadTask task);
}
