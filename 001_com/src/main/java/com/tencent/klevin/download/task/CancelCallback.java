/*
 * Per-job callback that stops each chunk job it is handed, passing along the pause reason fixed at
 * construction; the runner it was built for is only held as a field.
 */
package com.tencent.klevin.download.task;

import com.tencent.klevin.download.PauseReason;
import com.tencent.matrix.trace.core.AppMethodBeat;

class CancelCallback implements ChunkDownloadRunner.JobCallback {
    final ChunkDownloadRunner queue;
    final PauseReason operation;

    CancelCallback(ChunkDownloadRunner queue, PauseReason operation) {
        this.queue = queue;
        this.operation = operation;
        AppMethodBeat.i(78062);
        AppMethodBeat.o(78062);
    }

    @Override
    public void onJob(DownloadTask2 job) {
        AppMethodBeat.i(78065);
        // The same stored reason goes to every job visited, so all of them stop for one cause.
        job.stopWorker(operation);
        AppMethodBeat.o(78065);
    }
}
