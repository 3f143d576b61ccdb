/*
 * The main-thread half of BookCheckRunnable: it reaches the HongBaoView through that runnable and
 * calls its addToShelfListener, which BookCheckRunnable checked for null before posting.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class CheckCallbackRunnable implements Runnable {
    final BookCheckRunnable parent;

    CheckCallbackRunnable(BookCheckRunnable runnable) {
        parent = runnable;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        parent.hongBaoView.addToShelfListener.onAction();
    }
}
