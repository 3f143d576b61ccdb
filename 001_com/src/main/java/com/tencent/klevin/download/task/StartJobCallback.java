package com.tencent.klevin.download.task;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Per-job callback that calls pause on each chunk job handed to it, just as RetryJobCallback does;
 * its runner field is set once at construction.
 */
class StartJobCallback implements ChunkDownloadRunner.JobCallback {
    final ChunkDownloadRunner queue;

    StartJobCallback(ChunkDownloadRunner queue) {
        this.queue = queue;
        AppMethodBeat.i(78097);
        AppMethodBeat.o(78097);
    }

    @Override
    public void onJob(DownloadTask2 job) {
        AppMethodBeat.i(78099);
        job.pause();
        AppMethodBeat.o(78099);
    }
}
