/*
 * Defines a runnable download task that exposes an id, pause and worker-stop controls, a log
 * buffer and collected stats. A state listener receives state changes with their Segment and
 * progress sizes by task id. A dispatch listener receives status events and binds a task to a
 * dispatcher together with an error. A factory builds a Segment worker from an HTTP response and a
 * save path.
 */
package com.tencent.klevin.download.task;

import com.tencent.klevin.download.DownloadError;
import com.tencent.klevin.download.PauseReason;
import com.tencent.klevin.net.network.HttpRequest;
import com.tencent.klevin.download.range.Segment;

public interface DownloadTask2 extends Runnable {
    void setDispatchListener(DispatchListener listener);

    void setStateListener(StateListener listener);

    void stopWorker(PauseReason reason);

    void setTaskFactory(TaskFactory factory);

    int getTaskId();

    void pause();

    StringBuffer getLogBuffer();

    DownloadStats getStats();

    interface StateListener {
        void onStateChanged(int state, Segment segment);

        void onProgress(int taskId, final long size);
    }

    interface DispatchListener {
        void onStatusChanged(int state, DownloadStatusEvent result);

        void bindDispatcher(DownloadTask2 task, DownloadError error);
    }

    interface TaskFactory {
        Segment createWorker(DownloadTask2 task, HttpRequest.HttpResponse2 response, String savePath);
    }
}
