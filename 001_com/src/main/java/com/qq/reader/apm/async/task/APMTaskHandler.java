/*
 * Runs APM tasks on one shared pool of four worker threads named "yapm-1", "yapm-2" and so on.
 * getInstance builds the single handler lazily, and addTask passes each task to the executor.
 * Tasks that cannot start at once wait in a PriorityBlockingQueue, which hands them out by their
 * natural ordering. Idle threads, core ones included, end after 300 seconds.
 */
package com.qq.reader.apm.async.task;

import com.qq.reader.apm.async.task.basic.ApmTask;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class APMTaskHandler {

    public static final long KEEP_ALIVE_TIME = 300L; // 空闲线程保留的生存时间,单位秒
    private final static String TAG = "YAPM.APMTaskHandler";

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * handler.
     */
    private static volatile APMTaskHandler instance;
    private final ThreadPoolExecutor threadPoolExecutor;

    /**
     * 创建 APMTaskHandler
     */
    private APMTaskHandler() {
        AppMethodBeat.i(51317);
        // Core and maximum size are both 4 and the queue is unbounded, so at most four threads run
        // and every extra task waits in the queue.
        threadPoolExecutor = new ThreadPoolExecutor(4, 4,
                KEEP_ALIVE_TIME, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(),
                new DefaultThreadFactory("yapm"));
        //配置核心线程可以超时关闭
        this.threadPoolExecutor.allowCoreThreadTimeOut(true);
        AppMethodBeat.o(51317);
    }

    /**
     * 获得 APMTaskHandler
     */
    public static APMTaskHandler getInstance() {
        AppMethodBeat.i(51318);
        if (instance == null) {
            synchronized (APMTaskHandler.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // building a pool.
                if (instance == null) {
                    instance = new APMTaskHandler();
                }
            }
        }
        AppMethodBeat.o(51318);
        return instance;
    }

    /**
     * 应用一个任务
     */
    public void addTask(ApmTask task) {
        AppMethodBeat.i(51323);
        threadPoolExecutor.execute(task);
        AppMethodBeat.o(51323);
    }

    /**
     * 默认的线程管理器
     *
     */
    private static class DefaultThreadFactory implements ThreadFactory {

        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        DefaultThreadFactory(String name) {
            AppMethodBeat.i(51311);
            namePrefix = name + "-";
            AppMethodBeat.o(51311);
        }

        @Override
        public Thread newThread(Runnable r) {
            AppMethodBeat.i(51313);
            Thread t = new Thread(r, namePrefix + threadNumber.getAndIncrement());
            // A new thread inherits daemon status from the thread that creates it, so it is reset
            // here to keep workers non-daemon.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            AppMethodBeat.o(51313);
            return t;
        }
    }

}
