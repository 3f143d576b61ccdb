package com.tencent.klevin.download.task;

import android.content.Context;

import com.tencent.klevin.download.DownloadInfo2;
import com.tencent.klevin.download.db.DownloadListener2;

/**
 * The downloader's task factory (DefaultTaskFactory): builds the internal download task of a
 * request, and turns an internal task into the public DownloadTask.
 */
public interface TaskBuilderFactory {

    DownloadTask build(Context context, DownloadListener2 listener, int taskId, DownloadInfo2 downloadInfo);

    DownloadTask.Builder createBuilder(DownloadListener2 listener, int taskId, String url);

    com.tencent.klevin.download.DownloadTask toDownloadTask(DownloadTask task);
}
