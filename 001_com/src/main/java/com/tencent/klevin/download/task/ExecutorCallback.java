/*
 * Per-job callback that passes each chunk job it receives to the executor given at construction,
 * so that executor decides when and where the job runs.
 */
package com.tencent.klevin.download.task;

import com.tencent.matrix.trace.core.AppMethodBeat;

class ExecutorCallback implements ChunkDownloadRunner.JobCallback {

    final ChunkDownloadRunner queue;
    final DownloadExecutor executor;

    ExecutorCallback(ChunkDownloadRunner queue, DownloadExecutor executor) {
        this.queue = queue;
        this.executor = executor;
        AppMethodBeat.i(78027);
        AppMethodBeat.o(78027);
    }

    @Override
    public void onJob(DownloadTask2 job) {
        AppMethodBeat.i(78028);
        executor.execute(job);
        AppMethodBeat.o(78028);
    }
}
