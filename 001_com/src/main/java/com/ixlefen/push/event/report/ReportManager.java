package com.ixlefen.push.event.report;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread of the push module: token pulls, binds and reports run on it one after
 * the other.
 */
public final class ReportManager {

    private static volatile ReportManager instance;

    private final Handler handler;

    private ReportManager() {
        HandlerThread thread = new HandlerThread("yw-push-report");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    public void addTask(Runnable task) {
        handler.post(task);
    }

    public void addTaskDelay(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /**
     * Drops the pending runs of the task that have not started yet.
     */
    public void removeTask(Runnable task) {
        handler.removeCallbacks(task);
    }
}
