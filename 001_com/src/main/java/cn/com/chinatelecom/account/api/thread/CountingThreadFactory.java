package cn.com.chinatelecom.account.api.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory that creates a plain thread for each given runnable.
 */
final class CountingThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    CountingThreadFactory() {
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // No name, priority or daemon flag is set, so each thread inherits these from its creator.
        Thread result = new Thread(runnable);
        return result;
    }
}
