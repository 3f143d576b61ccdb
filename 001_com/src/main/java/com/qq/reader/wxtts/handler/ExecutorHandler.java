/*
 * A process-wide singleton that owns two lazily built pools: a fixed-size pool for general work,
 * and a one-thread pool that runs its tasks in submission order. Each submitted task's Future goes
 * into one shared list, so stop() can cancel work in both pools together. release() shuts both
 * pools down, and a later submit or submitSingle builds a fresh pool.
 */
package com.qq.reader.wxtts.handler;

import androidx.annotation.NonNull;

import com.qq.reader.wxtts.log.Log;
import com.qq.reader.wxtts.util.LogRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 全局线程池管理
 */
public class ExecutorHandler {
    private final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private ExecutorService mExecutorService;
    private ExecutorService mSingleExecutorService;
    private List<Future> mFutures;

    /**
     * The holder's static initializer creates the instance on the first getInstance call, and
     * class initialization makes that happen once.
     */
    private static class InnerClass {
        private static final ExecutorHandler instance = new ExecutorHandler();
    }

    public static ExecutorHandler getInstance() {
        return InnerClass.instance;
    }

    private void init() {
        if (mExecutorService == null) {
            // At least six threads, or twice the processors plus one: 2 processors give 6, and 4
            // give 9. Core equals maximum, so the 4-minute keep-alive never retires threads.
            int coreSize = Math.max(6, CPU_COUNT * 2 + 1);
            mExecutorService = new ThreadPoolExecutor(coreSize, coreSize, 4, TimeUnit.MINUTES,
                    new LinkedBlockingDeque<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    Thread thread = new Thread(r);
                    thread.setName("yw_tts_th_pools");
                    // A new thread inherits daemon status from the thread that creates it, so this
                    // makes every pool thread non-daemon.
                    if (thread.isDaemon()) {
                        thread.setDaemon(false);
                    }
                    thread.setPriority(Thread.NORM_PRIORITY);
                    return thread;
                }
            }, new RejectedExecutionHandler() {
                // With an unbounded queue, a task is rejected only after shutdown; it is then
                // logged and not run, and the caller gets no exception.
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    if (executor != null) {
                        Log.e("ExecutorHandler", "thread pool is rejected " + executor.toString());
                    }
                }
            });
        }
    }

    public void release() {
        if (mExecutorService != null) {
            mExecutorService.shutdownNow();
        }
        mExecutorService = null;
        if (mSingleExecutorService != null)
            mSingleExecutorService.shutdownNow();
        mSingleExecutorService = null;
    }

    public void stop() {
        // cancel(true) interrupts tasks that are already running, and the list is cleared whether
        // or not each cancel succeeds.
        for (int i = 0; i < mFutures.size(); i++) {
            Future future = mFutures.get(i);
            if (future != null && !future.isDone() && !future.isCancelled()) {
                future.cancel(true);
            }
        }
        mFutures.clear();
    }

    /**
     * 运行线程
     */
    public Future submit(LogRunnable task) {
        init();
        Future future = mExecutorService.submit(task);
        mFutures.add(future);
        return future;
    }


    public void submitSingle(LogRunnable task) {
        if (mSingleExecutorService == null) {
            mSingleExecutorService = new ThreadPoolExecutor(1, 1, 5, TimeUnit.MINUTES,
                    new LinkedBlockingDeque<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    Thread thread = new Thread(r);
                    thread.setName("yw_tts_th_single");
                    if (thread.isDaemon()) {
                        thread.setDaemon(false);
                    }
                    thread.setPriority(Thread.NORM_PRIORITY);
                    return thread;
                }
            });
        }
        Future future = mSingleExecutorService.submit(task);
        mFutures.add(future);
    }

    private ExecutorHandler() {
        mFutures = new ArrayList<Future>();
        init();
    }
}
