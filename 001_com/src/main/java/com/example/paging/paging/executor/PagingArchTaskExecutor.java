package com.example.paging.paging.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The threads the paging engine loads pages on (a small pool) and delivers them on (the main
 * thread).
 */
public class PagingArchTaskExecutor {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static final Executor MAIN_THREAD = command -> {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run();
        } else {
            MAIN_HANDLER.post(command);
        }
    };

    private static final ExecutorService IO_THREAD = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "paging-io-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static Executor getIOThreadExecutor() {
        return IO_THREAD;
    }

    public static Executor getMainThreadExecutor() {
        return MAIN_THREAD;
    }
}
