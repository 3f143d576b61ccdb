/*
 * Hands out two lazily created shared executors, each a fixed pool of three threads. getExecutor
 * returns the priority pool only for PRIORITY_EXECUTOR and the default pool for any other flag.
 * Both getters build their pool under one shared lock and build a new one if the old one has been
 * shut down.
 */
package app.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool
{
    public static final int PRIORITY_EXECUTOR = 4;
    private static ExecutorService defaultExecutor;
    private static ExecutorService priorityExecutor;
    private static Object lock = new Object();

    public static ExecutorService getExecutor(int flag)
    {
        ExecutorService executor = null;
        if (flag == PRIORITY_EXECUTOR)
            executor = getPriorityExecutor();
        else
            executor = getDefaultExecutor();
        return executor;
    }

    private static ExecutorService getPriorityExecutor()
    {
        synchronized (lock)
        {
            if (priorityExecutor == null || priorityExecutor.isShutdown())
                priorityExecutor = Executors.newFixedThreadPool(3);
            return priorityExecutor;
        }
    }

    private static ExecutorService getDefaultExecutor()
    {
        synchronized (lock)
        {
            if (defaultExecutor == null || defaultExecutor.isShutdown())
                defaultExecutor = Executors.newFixedThreadPool(3);
            return defaultExecutor;
        }
    }
}
