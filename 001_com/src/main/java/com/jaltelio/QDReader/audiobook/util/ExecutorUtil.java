/*
 * Runs work off the Android main thread using one lazily created shared pool. runOffMainThread
 * hands the task to that pool only when it is called on the main thread, and otherwise runs it
 * inline.
 */
package com.jaltelio.QDReader.audiobook.util;

import android.os.Looper;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorUtil {

    private static ExecutorService getExecutor() {
        AppMethodBeat.i(75568);
        ExecutorService executorService = ExecutorHolder.EXECUTOR;
        AppMethodBeat.o(75568);
        return executorService;
    }

    public static final void executeAsync(Runnable command) {
        AppMethodBeat.i(75575);
        getExecutor().execute(command);
        AppMethodBeat.o(75575);
    }

    public static void runOffMainThread(Runnable what) {
        AppMethodBeat.i(75597);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            executeAsync(what);
        } else {
            // This runs synchronously, so the caller blocks until the task finishes.
            what.run();
        }
        AppMethodBeat.o(75597);
    }

    private static class ExecutorHolder {
        /**
         * The core size is the CPU count, with at most 64 threads. The SynchronousQueue holds no
         * tasks, so once 64 threads are busy a new task is rejected with
         * RejectedExecutionException. Extra threads exit after 2 idle seconds.
         */
        private static ExecutorService EXECUTOR = new ThreadPoolExecutor(
                Runtime.getRuntime().availableProcessors(),
                64,
                2L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>()
        );
    }

}
