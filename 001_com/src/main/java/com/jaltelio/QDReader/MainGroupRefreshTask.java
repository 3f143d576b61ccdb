/*
 * Runnable that sends one tracker call through MainGroupActivity, with the last flag set to true
 * and an empty event parameter array.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.ui.activity.MainGroupActivity;

import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class MainGroupRefreshTask implements Runnable {

    final MainGroupActivity activity;

    MainGroupRefreshTask(MainGroupActivity activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        // Passing a zero-length array sends no extra event parameters.
        activity.CmfuTracker("", true, new EventParam[0]);
    }
}
