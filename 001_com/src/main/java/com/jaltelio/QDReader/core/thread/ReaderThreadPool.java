/*
 * Keeps four fixed-size executors behind one lock and builds any that is missing or shut down when
 * its getter is called; shutdownAll stops all of them together. The default and small pools have 3
 * threads each, the large pool has 6, and the IO pool uses poolSize, computed once from the CPU
 * core count. All of them use the default thread factory.
 */
package com.jaltelio.QDReader.core.thread;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReaderThreadPool
{
    private static ExecutorService defaultPool;
    private static ExecutorService largePool;
    private static ExecutorService smallPool;
    private static ExecutorService ioPool;
    /**
     * One lock guards every getter and shutdownAll, so no pool can be rebuilt partway through
     * shutdownAll.
     */
    private static Object lock;
    private static volatile int poolSize;

    static
    {
        AppMethodBeat.i(52132);
        lock = new Object();
        // poolSize is still 0 here, so the formula runs: max(4, cores)*2+1. For example, 8 cores
        // give 17, and 2 cores give 9 because of the floor of 4.
        poolSize = computePoolSize();
        AppMethodBeat.o(52132);
    }

    private static int computePoolSize()
    {
        AppMethodBeat.i(52102);
        // Once set, the value is returned as is, without asking for the core count again.
        if (poolSize == 0)
        {
            int coreCount = Math.max(4, CpuCounter.getCoreCount());
            poolSize = coreCount * 2 + 1;
        }
        int size = poolSize;
        AppMethodBeat.o(52102);
        return size;
    }

    public static ExecutorService getDefaultPool()
    {
        AppMethodBeat.i(52106);
        synchronized (lock)
        {
            if (defaultPool == null || defaultPool.isShutdown())
            {
                // The default and small pools are separate 3-thread executors, so tasks on one
                // never queue behind tasks on the other.
                defaultPool = Executors.newFixedThreadPool(3);
            }
            ExecutorService executorService = defaultPool;
            AppMethodBeat.o(52106);
            return executorService;
        }
    }

    public static ExecutorService getIoPool()
    {
        AppMethodBeat.i(52111);
        synchronized (lock)
        {
            if (ioPool == null || ioPool.isShutdown())
            {
                // poolSize was set by the static initializer before any getter can run, so it is
                // at least 9 here.
                ioPool = Executors.newFixedThreadPool(poolSize);
            }
            ExecutorService executorService = ioPool;
            AppMethodBeat.o(52111);
            return executorService;
        }
    }

    public static ExecutorService getLargePool()
    {
        AppMethodBeat.i(52115);
        synchronized (lock)
        {
            if (largePool == null || largePool.isShutdown())
            {
                largePool = Executors.newFixedThreadPool(6);
            }
            ExecutorService executorService = largePool;
            AppMethodBeat.o(52115);
            return executorService;
        }
    }

    public static ExecutorService getSmallPool()
    {
        AppMethodBeat.i(52122);
        synchronized (lock)
        {
            if (smallPool == null || smallPool.isShutdown())
            {
                smallPool = Executors.newFixedThreadPool(3);
            }
            ExecutorService executorService = smallPool;
            AppMethodBeat.o(52122);
            return executorService;
        }
    }

    /**
     * The 3-thread pool under the name that core.util.Logger uses for its log files; the same as
     * getSmallPool.
     */
    public static ExecutorService getBackgroundPool()
    {
        return getSmallPool();
    }

    public static void shutdownAll()
    {
        AppMethodBeat.i(52130);
        synchronized (lock)
        {
        if (ioPool != null && !ioPool.isShutdown())
        {
            // shutdownNow interrupts running tasks and drops queued ones; the next getter call
            // builds a new pool, while callers that kept the old reference still hold the stopped
            // one.
            ioPool.shutdownNow();
        }
        if (defaultPool != null && !defaultPool.isShutdown())
        {
            defaultPool.shutdownNow();
        }
        if (largePool != null && !largePool.isShutdown())
        {
            largePool.shutdownNow();
        }
        if (smallPool != null && !smallPool.isShutdown())
        {
            smallPool.shutdownNow();
        }
        }
        AppMethodBeat.o(52130);
    }

}
