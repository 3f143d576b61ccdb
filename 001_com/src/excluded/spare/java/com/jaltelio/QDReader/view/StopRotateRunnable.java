/*
 * Puts the HongBaoView's get button back into a usable state. It calls c() on the current animator
 * if there is one and then clears that field. It then shows textLayout, restores the button's
 * background and re-enables the button.
 */
package com.jaltelio.QDReader.view;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

class StopRotateRunnable implements Runnable{
    final HongBaoView hongBaoView;

    StopRotateRunnable(HongBaoView view) {
        hongBaoView = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        if (hongBaoView.animator != null) {
            hongBaoView.animator.c();
        }
        hongBaoView.animator = null;
        hongBaoView.textLayout.setVisibility(View.VISIBLE);
        try {
            hongBaoView.getButton
                    .setBackgroundResource(R.drawable.v6_hong_bao_view_btn_bg);
        } catch (OutOfMemoryError e) {
            QDLog.exception(e);
            hongBaoView.getButton.setBackgroundColor(hongBaoView.getResources().getColor(R.color.color_ffa018));
        }
        hongBaoView.getButton.setEnabled(true);
    }
}
