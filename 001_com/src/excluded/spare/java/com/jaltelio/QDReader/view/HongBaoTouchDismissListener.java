/*
 * On any touch event, whether down, move or up, calls finishWithResult(true, 0) on the HongBaoView
 * and returns true to consume it, so one gesture can make that call several times.
 */
package com.jaltelio.QDReader.view;

import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class HongBaoTouchDismissListener implements android.view.View.OnTouchListener {
    final HongBaoView hongBaoView;

    HongBaoTouchDismissListener(HongBaoView view) {
        hongBaoView = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        hongBaoView.finishWithResult(true, 0);
        return true;
    }
}
