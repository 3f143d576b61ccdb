package com.tencent.klevin.download.db;

import com.tencent.klevin.download.DownloadInfo2;
import com.tencent.klevin.download.range.Segment;
import com.tencent.klevin.download.task.DownloadTask;

import java.util.List;

/**
 * Where the downloader keeps its tasks and their byte-range slices (DownloadDatabase). As a task's
 * DownloadListener2 it is told of each field the task changes.
 */
public interface DownloadStore extends DownloadListener2 {

    DownloadTask createTask(DownloadInfo2 downloadInfo);

    DownloadTask getTaskById(int taskId);

    DownloadTask getTaskByPackage(String packageName);

    DownloadTask getTaskByFileName(String url, String saveName);

    List<DownloadTask> getCompletedTasks();

    /** Tasks neither complete nor failed, oldest first. */
    List<DownloadTask> getUnfinishedTasks();

    void deleteTask(int taskId);

    /** The byte ranges that a download of startOffset..endOffset is cut into. */
    List<Segment> getSlices(int taskId, long startOffset, long endOffset);

    /** The task's stored slices, as far as each has come. */
    List<Segment> getTaskSlices(int taskId);

    void updateSlice(int taskId, Segment slice);

    void replaceSlices(int taskId, List<Segment> slices);

    void deleteSlices(int taskId);
}
