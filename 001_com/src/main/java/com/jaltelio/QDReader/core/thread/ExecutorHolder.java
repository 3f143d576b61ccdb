package com.jaltelio.QDReader.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background executors. getExecutor runs the app's background work (loading, scanning, book
 * downloads); stopping it with shutdownNow cancels what is queued there, and the next call starts
 * a fresh one. getDefaultExecutor is never stopped.
 */
public class ExecutorHolder {

    private static final int THREADS = 4;

    private static ExecutorService executor;
    private static ExecutorService defaultExecutor;

    public static synchronized ExecutorService getExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(THREADS);
        }
        return executor;
    }

    public static synchronized ExecutorService getDefaultExecutor() {
        if (defaultExecutor == null) {
            defaultExecutor = Executors.newFixedThreadPool(THREADS);
        }
        return defaultExecutor;
    }
}
