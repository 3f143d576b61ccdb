package com.jaltelio.QDReader.comic.app;

import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.comic.download.QDAbsTask;
import com.jaltelio.QDReader.task.callback.TaskCallback;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the comic reader's tasks: {@link #execute} on a small background pool that takes the
 * highest-priority task first, {@link #post} on the main thread. Each task's listener hears before
 * and after it runs. Once shut down, tasks are dropped until {@link #start()} builds a new pool.
 */
public class ComicTaskExecutor {
    private static final int POOL_SIZE = 3;
    private static volatile ComicTaskExecutor instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ThreadPoolExecutor pool;
    private volatile boolean shutdown = true;

    private ComicTaskExecutor() {
        start();
    }

    public static ComicTaskExecutor getInstance() {
        if (instance == null) {
            synchronized (ComicTaskExecutor.class) {
                if (instance == null) {
                    instance = new ComicTaskExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the background pool again after a shut down; does nothing while it runs.
     */
    public synchronized void start() {
        if (!shutdown) {
            return;
        }
        final AtomicInteger count = new AtomicInteger();
        // QDAbsTask is Comparable by priority, so the queue hands out the most urgent task first.
        pool = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30L, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(),
                r -> new Thread(r, "comic-task-" + count.incrementAndGet())) {
            @Override
            protected void beforeExecute(Thread t, Runnable r) {
                super.beforeExecute(t, r);
                if (r instanceof QDAbsTask) {
                    ((QDAbsTask) r).getListener().beforeCallOnBackground();
                }
            }

            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                super.afterExecute(r, t);
                if (r instanceof QDAbsTask) {
                    ((QDAbsTask) r).getListener().afterCallOnBackground();
                }
            }
        };
        pool.allowCoreThreadTimeOut(true);
        shutdown = false;
    }

    /**
     * Runs the task on the background pool.
     */
    public void execute(QDAbsTask task) {
        if (task == null || shutdown) {
            return;
        }
        pool.execute(task);
    }

    /**
     * Runs the task with the given priority (a larger one is taken first) and listener (null keeps
     * the task's own), on the main thread when onMainThread is true, else on the background pool.
     */
    public void execute(QDAbsTask task, int priority, TaskCallback listener, boolean onMainThread) {
        if (task == null) {
            return;
        }
        task.setPriority(priority);
        task.setListener(listener);
        if (onMainThread) {
            post(task);
        } else {
            execute(task);
        }
    }

    /**
     * Runs the task on the main thread.
     */
    public void post(final QDAbsTask task) {
        if (task == null || shutdown) {
            return;
        }
        mainHandler.post(() -> {
            task.getListener().beforeCallOnForeground();
            task.run();
            task.getListener().afterCallOnForeground();
        });
    }

    /**
     * Stops taking tasks; queued background tasks are dropped, running ones finish.
     */
    public synchronized void shutDown() {
        if (shutdown) {
            return;
        }
        shutdown = true;
        pool.shutdownNow();
        mainHandler.removeCallbacksAndMessages(null);
    }

    public boolean shutDowned() {
        return shutdown;
    }
}
