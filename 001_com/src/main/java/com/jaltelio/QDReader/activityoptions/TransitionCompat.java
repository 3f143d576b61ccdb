package com.jaltelio.QDReader.activityoptions;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * The shared-element transition's callbacks: a {@link TransitionListener} set on a
 * {@link ViewAnim} hears about the moving view as its animation runs.
 */
public class TransitionCompat {

    private TransitionCompat() {
    }

    /**
     * Each call names the view that is moving and the animator that moves it.
     */
    public interface TransitionListener {
        void onAnimationStart(View view, Animator animator);

        void onAnimationEnd(View view, Animator animator);

        void onAnimationCancel(View view, Animator animator);

        /**
         * @param progress the animated fraction, 0 to 1
         */
        void onAnimationUpdate(View view, ValueAnimator animator, float progress);
    }
}
