/*
 * Gives the download pool its threads through DownloadThreadPool.newDownloadThread, so each pooled
 * thread is a DownloadThread that names itself on start.
 */
package com.tencent.klevin.download.task;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.ThreadFactory;

/**
 * {@link ThreadFactory} for downloader component.
 */
final class DownloadThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        AppMethodBeat.i(76400);
        Thread thread = DownloadThreadPool.newDownloadThread(r);
        AppMethodBeat.o(76400);
        return thread;
    }
}
