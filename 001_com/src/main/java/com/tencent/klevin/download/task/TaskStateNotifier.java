package com.tencent.klevin.download.task;

import com.tencent.klevin.download.DownloadListener2;
import com.tencent.klevin.download.DownloadStatus;

/**
 * Hands each status change of a download task to the registered download listeners.
 */
public interface TaskStateNotifier {

    void addListener(DownloadListener2 listener);

    void removeListener(DownloadListener2 listener);

    void clearListeners();

    void notifyStatus(DownloadStatus status, DownloadTask task);
}
