/*
 * Routes Runnables to one of three lazily created pools by level. Level 1 goes to a five-thread
 * pool and level 2 to a three-thread pool, both queued through ImageQueue, and level 3 goes to a
 * single-thread executor. Any other level is dropped without error. A pool that is null or shut
 * down is recreated on the next execute, so shutdown does not block later submissions.
 */
package com.jaltelio.QDReader.data;

import com.jaltelio.QDReader.data.image.ImageQueue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
    private static ExecutorService pool3;
    private static ExecutorService pool5;
    private static ExecutorService singlePool;

    public static void execute(Runnable task, int level) {
        switch (level) {
            case 1:
                if (pool5 == null || pool5.isShutdown()) {
                    // Core size equals max size, so exactly five threads serve this queue; the
                    // zero keep-alive does not apply, because core threads are not timed out by
                    // default.
                    pool5 = new ThreadPoolExecutor(5, 5, 0, TimeUnit.MILLISECONDS, new ImageQueue());
                }
                pool5.submit(task);
                return;
            case 2:
                if (pool3 == null || pool3.isShutdown()) {
                    pool3 = new ThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS, new ImageQueue());
                }
                pool3.submit(task);
                return;
            case 3:
                if (singlePool == null || singlePool.isShutdown()) {
                    singlePool = Executors.newSingleThreadExecutor();
                }
                singlePool.submit(task);
                return;
            // An unknown level neither runs the task nor reports anything.
            default:
                return;
        }
    }

    /**
     * Each pool finishes its queued tasks but accepts no more; the next execute for that level
     * builds a fresh pool.
     */
    public static void shutdown() {
        if (pool5 != null && !pool5.isShutdown()) {
            pool5.shutdown();
        }
        if (pool3 != null && !pool3.isShutdown()) {
            pool3.shutdown();
        }
        if (singlePool != null && !singlePool.isShutdown()) {
            singlePool.shutdown();
        }
    }
}
