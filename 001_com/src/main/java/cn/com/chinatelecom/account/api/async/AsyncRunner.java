/*
 * Queues tasks onto one background thread shared by all callers, so tasks run one at a time in the
 * order they were submitted.
 */
package cn.com.chinatelecom.account.api.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncRunner {
    private static Executor executor;
    private Handler mainHandler;

    
    public AsyncRunner() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    static {
        executor = Executors.newSingleThreadExecutor();
    }

    public static void execute(Runnable runnable) {
        // Returns at once, and the task runs later on that shared thread.
        executor.execute(runnable);
    }
}
