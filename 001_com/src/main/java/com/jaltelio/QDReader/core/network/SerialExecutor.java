/*
 * Queues runnables and passes them one at a time to QDAsyncTask.THREAD_POOL_EXECUTOR, so work
 * given here runs in submission order without overlap. Each is wrapped in a SerialRunnable that
 * calls scheduleNext when it ends.
 */
package com.jaltelio.QDReader.core.network;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.concurrent.Executor;

/**
 * 串行任务执行器，任务依次执行
 */
class SerialExecutor implements Executor {
    Runnable active;
    final QDArrayDeque<Runnable> pending;

    SerialExecutor() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        pending = new QDArrayDeque<>();
    }

    @Override
    public synchronized void execute(Runnable r) {
        this.pending.offer(new SerialRunnable(this, r));
        // If a task is active, its wrapper starts the next one when it ends.
        if (this.active == null) {
            scheduleNext();
        }
    }

    protected synchronized void scheduleNext() {
        Runnable runnable = this.pending.poll();
        // An empty queue leaves active null, so the next execute starts work again.
        this.active = runnable;
        if (runnable != null) {
            QDAsyncTask.THREAD_POOL_EXECUTOR.execute(this.active);
        }
    }
}
