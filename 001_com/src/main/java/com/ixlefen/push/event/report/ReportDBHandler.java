/*
 * A lazily created singleton owning one low-priority background thread. addTask posts runnables to
 * that thread's Handler, so tasks run one at a time in posting order, and a null task is ignored.
 * Creation locks on the ReportManager class object.
 */
package com.ixlefen.push.event.report;

import android.os.Handler;
import android.os.HandlerThread;

public class ReportDBHandler {
    private static volatile ReportDBHandler instance = null;

    private Handler mDBHandler;

    private ReportDBHandler() {
        HandlerThread thread = new HandlerThread("ReportDBHandlerThread", Thread.MIN_PRIORITY);
        thread.start();
        mDBHandler = new Handler(thread.getLooper());
    }

    public static ReportDBHandler getInstance() {
        if (null == instance) {
            synchronized (ReportManager.class) {
                if (null == instance)
                    instance = new ReportDBHandler();
            }
        }
        return instance;
    }

    public void addTask(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        mDBHandler.post(runnable);
    }
}
