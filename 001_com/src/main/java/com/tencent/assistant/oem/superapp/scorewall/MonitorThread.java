/*
 * Background loop that calls performMonitorWork about once a second and never exits.
 * setPaused(true) makes the loop block on lock at the start of its next pass, and setPaused(false)
 * wakes it.
 */
package com.tencent.assistant.oem.superapp.scorewall;

import android.os.SystemClock;

import com.tencent.assistant.patch.PatchManager;
import com.tencent.assistant.utils.AppLogger;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public abstract class MonitorThread extends Thread {
    private boolean paused = false;
    private Object lock = new Object();

    public MonitorThread(AppMonitorManager manager) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public final void setPaused(boolean paused) {
        if (!paused) {
            // Resuming: wake up the loop waiting in run()
            synchronized (this.lock) {
                // notifyAll runs before paused is cleared, so a thread woken here may start its
                // next pass while paused still reads true.
                this.lock.notifyAll();
                AppLogger.error("AppMonitor", "Thread notifyAll threadId = " + getId());
            }
        }
        this.paused = paused;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    @Override
    public void run() {
        while (true) {
            synchronized (this.lock) {
                // The pause is checked only at the top of a pass, so a pass already running
                // finishes. After wait returns, including by interrupt, one pass runs before
                // paused is checked again.
                if (this.paused) {
                    try {
                        this.lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            performMonitorWork();
            // SystemClock.sleep ignores interrupts, so the one-second gap between passes always
            // completes.
            SystemClock.sleep(1000L);
        }
    }

    protected abstract void performMonitorWork();
}
