/*
 * Passes download progress broadcasts to its AppUpdateManager. For the update action it reads the
 * totalSize and currentSize long extras and hands them to updateProgress.
 */
package com.jaltelio.QDReader.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ProgressReceiver extends BroadcastReceiver {
    ProgressReceiver(AppUpdateManager owner) {
        this.owner = owner;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if("com.jaltelio.QDReader.NetworkAccess.apk.DOWNLOAD_UPDATE".equals(action)) {
            // Missing extras default to 0, and a total of 0 makes updateProgress skip the
            // percentage.
            long totalSize = intent.getLongExtra("totalSize", 0);
            long currentSize = intent.getLongExtra("currentSize", 0);
            owner.updateProgress(totalSize, currentSize);
        }
    }
    final AppUpdateManager owner;
}
