/*
 * Wraps a runnable for SerialExecutor, running it and then asking the owner to start the next
 * queued task.
 */
package com.jaltelio.QDReader.core.network;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class SerialRunnable implements Runnable {
    final SerialExecutor owner;
    final Runnable runnable;

    SerialRunnable(SerialExecutor serialExecutor, Runnable r) {
        this.owner = serialExecutor;
        this.runnable = r;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        try {
            this.runnable.run();
        } finally {
            // In finally so that a throwing task still moves the queue on; otherwise active would
            // stay set and later tasks would not start.
            this.owner.scheduleNext();
        }
    }
}
