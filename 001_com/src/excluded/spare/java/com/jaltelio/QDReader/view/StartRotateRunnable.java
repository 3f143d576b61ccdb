/*
 * Spins the get button about its vertical axis, one full turn per second, at constant speed and
 * without end. If setting the background or starting the animator throws, a solid colour
 * background is set instead and the exception is logged.
 */
package com.jaltelio.QDReader.view;

import android.view.View;
import android.view.animation.LinearInterpolator;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

/**
 * Puts the get button into a busy state: disabled, text hidden, background swapped. The animator
 * is stored on the view so StopRotateRunnable can stop it.
 */
class StartRotateRunnable implements Runnable{
    final HongBaoView hongBaoView;

    StartRotateRunnable(HongBaoView view) {
        hongBaoView = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        hongBaoView.getButton.setEnabled(false);
        hongBaoView.textLayout.setVisibility(View.GONE);
        try {
            hongBaoView.getButton
                    .setBackgroundResource(R.drawable.v6_hong_bao_view_btn_gif_bg);
            hongBaoView.animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(hongBaoView.getButton,
                    "rotationY", new float[] { 0.0F, 360.0F });
            hongBaoView.animator.setDuration(1000L);
            // A repeat count of -1 means the animation repeats without end, so the spin stops only
            // when the stored animator is stopped from outside.
            hongBaoView.animator.setRepeatCount(-1);
            // A linear interpolator keeps the speed even, so each 0 to 360 turn joins the next
            // without easing.
            hongBaoView.animator.setInterpolator(new LinearInterpolator());
            hongBaoView.animator.start();
        } catch (Exception e) {
            // The button stays disabled with its text hidden on this path, because those two steps
            // run before the try.
            hongBaoView.getButton.setBackgroundColor(hongBaoView.getResources().getColor(R.color.color_ffa018));
            QDLog.exception(e);
        }
    }
}
