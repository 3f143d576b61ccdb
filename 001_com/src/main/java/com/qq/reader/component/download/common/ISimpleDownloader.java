package com.qq.reader.component.download.common;

import com.qq.reader.component.download.common.task.IDownloadListener;
import com.qq.reader.component.download.common.task.IDownloadTask;

import java.util.List;

/**
 * A plain file downloader: hands out tasks for URL and file, runs them all, and tells listeners
 * how each goes.
 */
public interface ISimpleDownloader {

    boolean addListener(IDownloadTask task, IDownloadListener listener);

    /** With a null task the listener is removed from the first task that has it. */
    boolean removeListener(IDownloadTask task, IDownloadListener listener);

    void cancelAll();

    void pauseAll();

    void resumeAll();

    void startAll();

    /** The known task for the URL and file (its options then take the new ones), else a new one. */
    IDownloadTask obtainTask(String downloadUrl, String filePath, boolean downloadOnWifi, IDownloadListener downloadListener);

    List<IDownloadTask> getAllTask();
}
