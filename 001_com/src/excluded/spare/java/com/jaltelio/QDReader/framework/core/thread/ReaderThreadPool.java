/*
 * Keeps four shared fixed-size thread pools (CPU, short-task, I/O, background), each created
 * lazily on first request and rebuilt if it has been shut down. Every getter and shutdownAll
 * synchronize on the same poolLock, so a pool can't be created twice or shut down halfway through
 * a rebuild.
 */
package com.jaltelio.QDReader.framework.core.thread;

import com.jaltelio.QDReader.core.thread.CpuCounter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReaderThreadPool {

    private static ExecutorService cpuPool;
    private static ExecutorService shortTaskPool;
    private static ExecutorService ioPool;
    private static ExecutorService backgroundPool;

    private static Object poolLock = new Object();

    /**
     * Set during class initialization, while poolSize is still 0, so computePoolSize always takes
     * its compute branch on this first call.
     */
    private static volatile int poolSize = computePoolSize();

    private static int computePoolSize(){
        if (poolSize == 0){
            // At least four cores are assumed, doubled, plus one; 2 cores gives max(4,2)*2+1 = 9
            // and 8 cores gives 17.
            poolSize = Math.max(4, CpuCounter.getCoreCount())*2+1;
        }
        return poolSize;
    }

    public static ExecutorService getShortTaskPool(){
        synchronized (poolLock){
            if (shortTaskPool == null || shortTaskPool.isShutdown()){
                shortTaskPool = Executors.newFixedThreadPool(3);
            }
            return shortTaskPool;
        }
    }

    public static ExecutorService getCpuPool(){
        synchronized (poolLock){
            if (cpuPool == null || cpuPool.isShutdown()){
                cpuPool = Executors.newFixedThreadPool(poolSize);
            }
            return cpuPool;
        }
    }

    public static ExecutorService getIoPool(){
        synchronized (poolLock){
            if (ioPool == null || ioPool.isShutdown()){
                ioPool = Executors.newFixedThreadPool(6);
            }
            return ioPool;
        }
    }

    public static ExecutorService getBackgroundPool(){
        synchronized (poolLock){
            if (backgroundPool == null || backgroundPool.isShutdown()){
                backgroundPool = Executors.newFixedThreadPool(3);
            }
            return backgroundPool;
        }
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones; any later getter call sees
     * isShutdown and builds a fresh pool.
     */
    public static void shutdownAll(){
        synchronized (poolLock){
        if (cpuPool != null && !cpuPool.isShutdown()){
            cpuPool.shutdownNow();
        }
        if (shortTaskPool != null && !shortTaskPool.isShutdown()){
            shortTaskPool.shutdownNow();
        }
        if (ioPool != null && !ioPool.isShutdown()){
            ioPool.shutdownNow();
        }
        if (backgroundPool != null && !backgroundPool.isShutdown()){
            backgroundPool.shutdownNow();
        }
        }
    }
}
