/*
 * Hands out four shared executors, each created lazily on first request. Every getter takes the
 * same lock, builds its pool if the pool is null or has been shut down, and returns it. A pool
 * that has been shut down is therefore replaced by a fresh one on the next call. getPool picks a
 * getter by an integer type. The fields are public, so reading them directly skips both the lock
 * and the lazy creation and may give null.
 */
package app.http;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
    public static ExecutorService cachedPool;
    public static ExecutorService fixedPool;
    public static ExecutorService singlePool;
    public static ExecutorService priorityPool;
    /**
     * Guards all four pools; because there is only one lock, creating one pool briefly blocks
     * requests for the others.
     */
    public static Object lock;

    static {
        AppMethodBeat.i(65820);
        // Created in the static initialiser, so it exists before any getter can synchronise on it.
        lock = new Object();
        AppMethodBeat.o(65820);
    }

    public static ExecutorService getPriorityPool() {
        ExecutorService executorService;
        AppMethodBeat.i(65817);
        synchronized (lock) {
            try {
                if (priorityPool == null || priorityPool.isShutdown()) {
                    // Three threads in an instance separate from fixedPool despite the same size,
                    // so tasks on one pool do not queue behind tasks on the other.
                    priorityPool = Executors.newFixedThreadPool(3);
                }
                executorService = priorityPool;
            } catch (Throwable th) {
                AppMethodBeat.o(65817);
                // Whatever pool creation throws is rethrown unchanged to the caller.
                throw th;
            }
        }
        AppMethodBeat.o(65817);
        return executorService;
    }

    // 0: cached pool, 1: fixed pool, 3: priority pool, anything else: single thread
    public static ExecutorService getPool(int type) {
        AppMethodBeat.i(65818);
        ExecutorService executorService;
        // Type 2 and negative values fall through to the single-thread pool, so getPool(2) returns
        // getSinglePool().
        if (type == 0) {
            executorService = getCachedPool();
            AppMethodBeat.o(65818);
            return executorService;
        } else if (type == 1) {
            executorService = getFixedPool();
            AppMethodBeat.o(65818);
            return executorService;
        } else if (type == 3) {
            executorService = getPriorityPool();
            AppMethodBeat.o(65818);
            return executorService;
        } else {
            executorService = getSinglePool();
            AppMethodBeat.o(65818);
            return executorService;
        }
    }

    public static ExecutorService getCachedPool() {
        ExecutorService executorService;
        AppMethodBeat.i(65813);
        synchronized (lock) {
            try {
                if (cachedPool == null || cachedPool.isShutdown()) {
                    // Creates threads on demand and reuses idle ones, with no upper bound on their
                    // number.
                    cachedPool = Executors.newCachedThreadPool();
                }
                executorService = cachedPool;
            } catch (Throwable th) {
                AppMethodBeat.o(65813);
                throw th;
            }
        }
        AppMethodBeat.o(65813);
        return executorService;
    }

    public static ExecutorService getSinglePool() {
        ExecutorService executorService;
        AppMethodBeat.i(65815);
        synchronized (lock) {
            try {
                if (singlePool == null || singlePool.isShutdown()) {
                    // One worker thread, so tasks submitted here run one at a time in submission
                    // order.
                    singlePool = Executors.newSingleThreadExecutor();
                }
                executorService = singlePool;
            } catch (Throwable th) {
                AppMethodBeat.o(65815);
                throw th;
            }
        }
        AppMethodBeat.o(65815);
        return executorService;
    }

    public static ExecutorService getFixedPool() {
        ExecutorService executorService;
        AppMethodBeat.i(65812);
        synchronized (lock) {
            try {
                if (fixedPool == null || fixedPool.isShutdown()) {
                    // Three threads; further tasks wait in the executor's queue until a thread is
                    // free.
                    fixedPool = Executors.newFixedThreadPool(3);
                }
                executorService = fixedPool;
            } catch (Throwable th) {
                AppMethodBeat.o(65812);
                throw th;
            }
        }
        AppMethodBeat.o(65812);
        return executorService;
    }
}
