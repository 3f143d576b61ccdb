/*
 * Process-wide holder of two thread pools, created once through a lazily initialised holder class.
 * execute hands tasks to a fixed pool of 15 threads, and a 5-thread scheduled pool is also built.
 * Both use threads from ThreadFactoryProvider.
 */
package com.geetest.onelogin.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 用于执行异步任务或者操作
 */
public class TaskExecutor {

    private ThreadPoolExecutor executor;
    private ScheduledExecutorService scheduledExecutor;

    public static TaskExecutor getInstance() {
        AppMethodBeat.i(80848);
        TaskExecutor instance = SingletonHolder.INSTANCE;
        AppMethodBeat.o(80848);
        return instance;
    }

    private TaskExecutor() {
        AppMethodBeat.i(80851);
        int commonTaskCorePoolSize = 15;
        int deviceTaskCorePoolSize = 5;

        // Core and maximum size are both 15 and the queue is unbounded, so a 16th concurrent task
        // waits in the queue instead of starting a new thread or being rejected.
        executor = new ThreadPoolExecutor(commonTaskCorePoolSize, commonTaskCorePoolSize,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                ThreadFactoryProvider.newThreadFactory());
        scheduledExecutor = Executors.newScheduledThreadPool(deviceTaskCorePoolSize, ThreadFactoryProvider.newThreadFactory());
        AppMethodBeat.o(80851);
    }

    public void execute(Runnable task) {
        AppMethodBeat.i(80853);
        // Null tasks are ignored.
        if (task != null) {
            try {
                executor.execute(task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(80853);
    }


    /**
     * The JVM initialises this holder on the first getInstance call and only once, which gives
     * lazy, thread-safe construction without locking.
     */
    private static class SingletonHolder {
        private static final TaskExecutor INSTANCE;

        static {
            AppMethodBeat.i(80817);
            INSTANCE = new TaskExecutor();
            AppMethodBeat.o(80817);
        }
    }
}
