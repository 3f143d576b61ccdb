/*
 * Runs a QDAsyncTask's doInBackground on a pool thread, using the params array inherited from
 * TaskCallable, and hands the result to QDAsyncTask.access$500.
 */
package com.jaltelio.QDReader.core.network;

import android.os.Process;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BackgroundCallable extends TaskCallable {
    final QDAsyncTask task;

    BackgroundCallable(QDAsyncTask task) {
        super();
        this.task = task;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public Object call() {
        // Set before any work, so the task counts as invoked even if doInBackground throws.
        this.task.taskInvoked.set(true);
        // A positive value lowers this thread's priority below default threads.
        Process.setThreadPriority(10);
        // 在后台线程执行任务，并投递执行结果
        return QDAsyncTask.access$500(this.task, this.task.doInBackground(this.params));
    }
}
