package com.tencent.klevin.download.task;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Per-job callback that calls pause on each chunk job it is given; the runner passed in is stored
 * as a field, and this callback does nothing else.
 */
class RetryJobCallback implements ChunkDownloadRunner.JobCallback {

    final ChunkDownloadRunner queue;

    RetryJobCallback(ChunkDownloadRunner queue) {
        this.queue = queue;
        AppMethodBeat.i(78127);
        AppMethodBeat.o(78127);
    }

    @Override
    public void onJob(DownloadTask2 job) {
        AppMethodBeat.i(78128);
        job.pause();
        AppMethodBeat.o(78128);
    }
}
