/*
 * Carries one status change and its converted task to the dispatcher's thread, where run hands
 * both to handleTaskChange. The fields are final, so each posted change keeps the values captured
 * when notifyStatus created it.
 */
package com.tencent.klevin.download.task;

import com.tencent.klevin.download.DownloadStatus;
import com.tencent.matrix.trace.core.AppMethodBeat;

class DispatchRunnable implements Runnable {

    final DownloadStatus status;
    final com.tencent.klevin.download.DownloadTask taskInfo;
    final CallbackDispatcher dispatcher;

    DispatchRunnable(CallbackDispatcher callbackDispatcher, DownloadStatus downloadStatus, com.tencent.klevin.download.DownloadTask downloadTaskInfo) {
        AppMethodBeat.i(77409);
        this.dispatcher = callbackDispatcher;
        this.status = downloadStatus;
        this.taskInfo = downloadTaskInfo;
        AppMethodBeat.o(77409);
    }

    @Override
    public void run() {
        AppMethodBeat.i(77413);
        this.dispatcher.handleTaskChange(this.status, this.taskInfo);
        AppMethodBeat.o(77413);
    }
}
