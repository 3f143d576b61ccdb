package com.geetest.onelogin.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factories for TaskExecutor's pools: numbered threads of the one-login SDK.
 */
final class ThreadFactoryProvider {
    private static final AtomicInteger POOL_COUNT = new AtomicInteger(1);

    private ThreadFactoryProvider() {
    }

    static ThreadFactory newThreadFactory() {
        final int pool = POOL_COUNT.getAndIncrement();
        return new ThreadFactory() {
            private final AtomicInteger threadCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "onelogin-" + pool + "-" + threadCount.getAndIncrement());
            }
        };
    }
}
