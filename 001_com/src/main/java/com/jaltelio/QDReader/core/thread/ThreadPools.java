/*
 * Provides five named thread pools, each using NamedThreadFactory, with equal core and maximum
 * sizes and a queue bounded at Integer.MAX_VALUE. Thread counts therefore stay fixed, and extra
 * tasks wait in the queue instead of starting new threads. Four pools sit in holder classes whose
 * static initializer runs on the first call to the matching getter, so an unused pool is never
 * created. The book download pool is built by a synchronized method and rebuilt after shutdown.
 * The IO size comes from poolSize, set in the static block before any holder can read it.
 */
package com.jaltelio.QDReader.core.thread;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    private static volatile int poolSize;

    static {
        AppMethodBeat.i(57032);
        poolSize = computePoolSize();
        AppMethodBeat.o(57032);
    }

    /**
     * Uses the same formula as ReaderThreadPool, max(4, cores)*2+1; for example, 6 cores give 13.
     */
    private static int computePoolSize() {
        AppMethodBeat.i(57009);
        if (poolSize == 0) {
            int cpuCore = CpuCounter.getCoreCount();
            int coreCount = Math.max(4, cpuCore);
            int size = (coreCount * 2) + 1;
            poolSize = size;
        }
        int result = poolSize;
        AppMethodBeat.o(57009);
        return result;
    }

    public static ThreadPoolExecutor getIoPool() {
        AppMethodBeat.i(57013);
        // The first access here runs IoHolder's static initializer, which the JVM performs once
        // and in a thread-safe way.
        ThreadPoolExecutor threadPoolExecutor = IoHolder.executor;
        AppMethodBeat.o(57013);
        return threadPoolExecutor;
    }

    public static ThreadPoolExecutor getDownloadPool() {
        AppMethodBeat.i(57015);
        ThreadPoolExecutor threadPoolExecutor = DownloadHolder.executor;
        AppMethodBeat.o(57015);
        return threadPoolExecutor;
    }

    public static ThreadPoolExecutor getBookDownloadPool() {
        AppMethodBeat.i(57019);
        ThreadPoolExecutor executor = BookDownloadHolder.getOrCreate();
        AppMethodBeat.o(57019);
        return executor;
    }

    public static ThreadPoolExecutor getLogPool() {
        AppMethodBeat.i(57021);
        ThreadPoolExecutor threadPoolExecutor = LogHolder.executor;
        AppMethodBeat.o(57021);
        return threadPoolExecutor;
    }

    public static ThreadPoolExecutor getBackgroundLowPool() {
        AppMethodBeat.i(57024);
        ThreadPoolExecutor threadPoolExecutor = BackgroundLowHolder.executor;
        AppMethodBeat.o(57024);
        return threadPoolExecutor;
    }

    private static class IoHolder {

        private static ThreadPoolExecutor executor;

        static {
            AppMethodBeat.i(56337);
            // With core equal to max and no core timeout, the zero keep-alive has no effect;
            // threads start one per submission until poolSize is reached and then stay alive.
            executor = new ThreadPoolExecutor(poolSize, poolSize, 0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE),
                    new NamedThreadFactory("IO"));
            AppMethodBeat.o(56337);
        }
    }

    private static class DownloadHolder {

        private static ThreadPoolExecutor executor;

        static {
            AppMethodBeat.i(59371);
            executor = new ThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE),
                    new NamedThreadFactory("Download"));
            AppMethodBeat.o(59371);
        }
    }

    private static class BookDownloadHolder {

        private static ThreadPoolExecutor executor;

        /**
         * Synchronized on the holder class so concurrent callers cannot build two executors. A
         * shut-down executor is replaced here, whereas the other holders keep the executor they
         * first built.
         */
        public static synchronized ThreadPoolExecutor getOrCreate()
        {
            AppMethodBeat.i(52238);
            if (executor == null || executor.isShutdown())
            {
                executor = new ThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE),
                        new NamedThreadFactory("BookDownload"));
            }
            AppMethodBeat.o(52238);
            return executor;
        }
    }

    private static class LogHolder {

        private static ThreadPoolExecutor executor;

        static {
            AppMethodBeat.i(60561);
            // With a single thread, log tasks run one at a time, in the order they were submitted.
            executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE),
                    new NamedThreadFactory("Log"));
            AppMethodBeat.o(60561);
        }
    }

    private static class BackgroundLowHolder {

        private static ThreadPoolExecutor executor;

        static {
            AppMethodBeat.i(64372);
            // This is also single-threaded, but separate from the log pool, so its tasks never
            // wait behind log writes.
            executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE),
                    new NamedThreadFactory("Background_Low"));
            AppMethodBeat.o(64372);
        }
    }
}
