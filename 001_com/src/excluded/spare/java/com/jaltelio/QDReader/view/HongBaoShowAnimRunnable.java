/*
 * Plays the entrance of the HongBaoView's bgView. Over one second, with an accelerate-decelerate
 * curve, it fades alpha from 0 to 1 while moving translationY from minus the view's top offset to
 * 0. The view therefore starts with its top edge at the parent's top edge: a view whose top is
 * 300px starts 300px higher. The view is made visible right after the animation starts.
 */
package com.jaltelio.QDReader.view;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class HongBaoShowAnimRunnable implements Runnable {
    final HongBaoView hongBaoView;

    HongBaoShowAnimRunnable(HongBaoView view) {
        hongBaoView = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
        animatorSet.setDuration(1000L);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(hongBaoView.bgView, "alpha", new float[] {0.0F, 1.0F}),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(hongBaoView.bgView, "translationY", new float[] {-hongBaoView.bgView.getTop(), 0.0F}));
        animatorSet.start();
        hongBaoView.bgView.setVisibility(View.VISIBLE);
    }
}
