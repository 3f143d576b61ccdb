/*
 * Holds the shared static state of the download threads: a name counter, one thread pool built
 * with DownloadThreadFactory, and a PoolTaskExecutor dispatcher that hands work to that pool. All
 * of it is created once, when the class loads.
 */
package com.tencent.klevin.download.task;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pool for downloader component.
 */
public final class DownloadThreadPool {

    /**
     * Read by DownloadThread.run to number thread names.
     */
    static AtomicInteger threadIndex;
    static ThreadPoolExecutor threadPool;
    private static DownloadExecutor dispatcher;

    static {
        AppMethodBeat.i(76531);
        threadIndex = new AtomicInteger(0);
        // Unbounded pool without a queue; idle threads end after 60 seconds
        threadPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new DownloadThreadFactory());
        dispatcher = new PoolTaskExecutor();
        AppMethodBeat.o(76531);
    }

    static Thread newDownloadThread(Runnable r) {
        AppMethodBeat.i(76522);
        DownloadThread thread = new DownloadThread(r);
        AppMethodBeat.o(76522);
        return thread;
    }

    /**
     * Callers submit work here, and each execute call reaches threadPool.
     */
    public static DownloadExecutor getDispatcher() {
        return dispatcher;
    }
}
