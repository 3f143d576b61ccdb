package com.ixlefen.pay.core.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pay module's background thread for small jobs (report fields, network look-ups), one job
 * after another.
 */
public final class ExecutorUtils {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ywpay-worker");
        thread.setDaemon(true);
        return thread;
    });

    private ExecutorUtils() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
