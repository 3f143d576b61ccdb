/*
 * Timer task that sets MainGroupActivity's exitPending back to false when it fires. It runs on the
 * Timer's thread, not the UI thread.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.TimerTask;

class MainGroupResetFlagTimerTask extends TimerTask {

    final MainGroupActivity activity;

    MainGroupResetFlagTimerTask(MainGroupActivity activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
