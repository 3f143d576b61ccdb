package com.qd.ui.component.widget.textview.Shimmer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Runs the shimmer of a {@link ShimmerTarget}: its gradientX sweeps from 0 to the view's width
 * over the duration and repeats until cancel. A target that has not set up its shimmer yet (not
 * laid out) is started from its setup callback.
 */
public class ShimmerController {
    private long duration = 1000;
    private Animator.AnimatorListener animatorListener;
    private ObjectAnimator animator;

    public ShimmerController setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public ShimmerController setAnimatorListener(Animator.AnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
        return this;
    }

    public Animator.AnimatorListener getAnimatorListener() {
        return animatorListener;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public <V extends View & ShimmerTarget> void start(final V target) {
        if (isAnimating()) {
            return;
        }
        final Runnable animate = new Runnable() {
            @Override
            public void run() {
                target.setShimmering(true);
                // "gradientX" goes through the target's public setGradientX(float).
                animator = ObjectAnimator.ofFloat(target, "gradientX", 0, target.getWidth());
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setDuration(duration);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        target.setShimmering(false);
                        target.postInvalidate();
                        animator = null;
                    }
                });
                if (animatorListener != null) {
                    animator.addListener(animatorListener);
                }
                animator.start();
            }
        };
        if (!target.isShimmering()) {
            target.setAnimationSetupCallback(new ShimmerHelper.AnimationSetupCallback() {
                @Override
                public void onAnimationSetup(View view) {
                    animate.run();
                }
            });
        } else {
            animate.run();
        }
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
