/*
 * Passes every runnable straight to the shared pool in DownloadThreadPool, which runs it on a
 * pooled thread.
 */
package com.tencent.klevin.download.task;

import com.tencent.matrix.trace.core.AppMethodBeat;

final class PoolTaskExecutor implements DownloadExecutor {

    @Override
    public void execute(Runnable r) {
        AppMethodBeat.i(76486);
        DownloadThreadPool.threadPool.execute(r);
        AppMethodBeat.o(76486);
    }
}
