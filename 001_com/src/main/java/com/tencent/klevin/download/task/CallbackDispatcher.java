/*
 * Delivers download status changes to registered listeners on one background looper thread, held
 * as a single process-wide instance. notifyStatus converts the internal task into the public task
 * type and posts a DispatchRunnable to that thread, which calls back into handleTaskChange. There,
 * progress is logged at most once per step of ten and every listener is called from a fresh
 * snapshot of the list. Registration and dispatch share the listener list's lock.
 */
package com.tencent.klevin.download.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.download.DownloadListener2;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.RunnableExecutor;
import com.tencent.klevin.download.util.Logger2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackDispatcher extends HandlerThread implements TaskStateNotifier {
    /**
     * Holds the last logged progress step for each task, keyed by the task's threadCount field;
     * the entry is removed on any non-progress status.
     */
    private final SparseArray<Integer> progressByTask;
    private final List<DownloadListener2> listeners;
    private final TaskBuilderFactory tracker;
    /**
     * This copy of the listeners is refilled before each dispatch, so the callbacks iterate over a
     * stable list.
     */
    private final CopyOnWriteArrayList<DownloadListener2> snapshotListeners;
    private RunnableExecutor interceptor;
    private Handler handler;


    private CallbackDispatcher() {
        super("down_callback", 10);
        AppMethodBeat.i(77494);
        this.listeners = new ArrayList();
        this.snapshotListeners = new CopyOnWriteArrayList();
        this.progressByTask = new SparseArray<>();
        this.tracker = new DefaultTaskFactory();
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive; the handler then runs each posted runnable on this thread.
        this.start();
        this.handler = new Handler(this.getLooper());
        AppMethodBeat.o(77494);
    }


    void handleTaskChange(DownloadStatus dlStatus, com.tencent.klevin.download.DownloadTask downloadTask) {
        AppMethodBeat.i(77505);
        if (dlStatus == DownloadStatus.PROGRESS) {
            int progress = downloadTask.retryCount;
            Integer integer = this.progressByTask.get(downloadTask.threadCount);
            int i;
            // Logging is throttled in steps of ten of the retryCount value. If step 3 is stored, a
            // value of 39 gives 3 and logs nothing, while 41 gives 4, logs it and stores 4.
            // Listeners are notified either way.
            if (integer == null || progress / 10 > integer.intValue()) {
                Logger2.debug("KLEVINSDK_DOWNLOAD::CallDispatcher", "PROGRESS_CHANGE status=[" + dlStatus + "], TASK_ID=[" + downloadTask.threadCount + "], name=[" + downloadTask.fileName + "], progress" + "=[" + progress + "]");
                i = progress / 10;
                this.progressByTask.put(downloadTask.threadCount, Integer.valueOf(i));
            }
        } else {
            Logger2.debug("KLEVINSDK_DOWNLOAD::CallDispatcher", "STATE_CHANGE status=[" + dlStatus + "], TASK_ID=[" + downloadTask.threadCount + "], name=[" + downloadTask.fileName + "]");
            // Clearing the entry means the first progress update after any other status is always
            // logged.
            this.progressByTask.remove(downloadTask.threadCount);
        }
        synchronized (this.listeners) {
            this.snapshotListeners.clear();
            this.snapshotListeners.addAll(this.listeners);
            // Listeners are called while the lock is held, so registration from other threads
            // waits until the whole dispatch ends.
            notifyListeners(dlStatus, downloadTask, this.snapshotListeners);
        }
        AppMethodBeat.o(77505);
    }

    private void notifyListeners(DownloadStatus dlStatus, com.tencent.klevin.download.DownloadTask downloadTask, List<DownloadListener2> list) {
        AppMethodBeat.i(77506);
        for (DownloadListener2 downloadListener2 : list) {
            downloadListener2.onStatusChanged(dlStatus, downloadTask);
        }
        AppMethodBeat.o(77506);
    }


    static CallbackDispatcher getInstance() {
        AppMethodBeat.i(77496);
        CallbackDispatcher callbackDispatcher = InstanceHolder.instance;
        AppMethodBeat.o(77496);
        return callbackDispatcher;
    }

    @Override
    public void addListener(DownloadListener2 downloadListener2) {
        AppMethodBeat.i(77522);
        synchronized (this.listeners) {
            // Null and already-registered listeners are ignored, so each listener gets one
            // callback per change.
            if (!(downloadListener2 == null || this.listeners.contains(downloadListener2))) {
                this.listeners.add(downloadListener2);
            }
        }
        AppMethodBeat.o(77522);
    }

    @Override
    public void notifyStatus(DownloadStatus dlStatus, com.tencent.klevin.download.task.DownloadTask downloadTaskINFO) {
        AppMethodBeat.i(77517);
        if (dlStatus != DownloadStatus.PROGRESS) {
            ARMLog.i("DOWNLOAD_TRACKING", downloadTaskINFO.getFileName() + "--download status change : " + dlStatus + "--time:" + System.currentTimeMillis());
        }
        // The conversion to the public task type runs on the caller's thread; only the listener
        // calls move to the handler thread.
        DispatchRunnable dispatchRunnable = new DispatchRunnable(this, dlStatus, this.tracker.toDownloadTask(downloadTaskINFO));
        if (this.interceptor != null) {
            this.interceptor.execute(dispatchRunnable);
        }
        this.handler.post(dispatchRunnable);
        AppMethodBeat.o(77517);
    }

    @Override
    public void removeListener(DownloadListener2 downloadListener2) {
        AppMethodBeat.i(77528);
        synchronized (this.listeners) {
            this.listeners.remove(downloadListener2);
            this.snapshotListeners.remove(downloadListener2);
        }
        AppMethodBeat.o(77528);
    }


    @Override
    public void clearListeners() {
        AppMethodBeat.i(77530);
        synchronized (this.listeners) {
            this.listeners.clear();
            this.snapshotListeners.clear();
        }
        AppMethodBeat.o(77530);
    }

    /**
     * The holder class builds the instance when getInstance first touches it, and class
     * initialization ensures only one is created.
     */
    private static final class InstanceHolder {
        private static CallbackDispatcher instance;

        static {
            AppMethodBeat.i(77454);
            instance = new CallbackDispatcher();
            AppMethodBeat.o(77454);
        }

    }
}
