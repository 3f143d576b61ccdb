/*
 * Shows the message through QDToast on the dialog's host activity, then stamps the dialog's
 * lastToastTime with the current time.
 */
package com.jaltelio.QDReader.view.dialog;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class ToastRunnable implements Runnable {
    final BatchOrderDialog activity;
    final String message;

    ToastRunnable(final BatchOrderDialog activity, final String message) {
        this.activity = activity;
        this.message = message;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        QDToast.Show(this.activity.activity, this.message, 1);
        // The timestamp is taken after the toast call, in wall-clock milliseconds.
        this.activity.lastToastTime = System.currentTimeMillis();
    }
}
