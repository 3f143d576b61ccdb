/*
 * Animates the background color of an overlay FrameLayout, either to a new color or out to
 * transparent, and reports when a fade-out is done. changeColor and fadeOut each first cancel any
 * running changeAnimator or fadeAnimator, so only one tween drives the view at a time. Both tweens
 * come from createColorAnimator and start from the view's current ColorDrawable color, so an
 * interrupted animation resumes from the color it had reached. The cancelling flag is shared with
 * the fade listener so that a cancel caused by changeColor does not fire the fade's finish
 * callback.
 */
package com.jaltelio.QDReader.component.app.theme;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * 渐变动画。
 */
public class FadeOverlayAnimator implements OverlayAnimator {
    /**
     * Length in milliseconds of both the color tween and the fade tween.
     */
    private int duration = 1000;
    private ValueAnimator changeAnimator;
    private ValueAnimator fadeAnimator;
    /**
     * True only while changeColor cancels running animators; the fade listener checks it so a fade
     * cut short by a new color does not report completion, which for OverlayThemeHelper would
     * remove the overlay just shown.
     */
    private boolean cancelling;

    @Override
    public void changeColor(@NonNull FrameLayout overlayView, int color, boolean animate) {
        cancelling = true;
        cancelAnimators();
        cancelling = false;

        if (animate) {
            int startColor = getBackgroundColor(overlayView);
            // Nothing to animate, since the view already has the target color; any earlier tween
            // has already been cancelled above.
            if (startColor == color)
                return;
            changeAnimator = createColorAnimator(startColor, color);
            changeAnimator.addUpdateListener(animation -> {
                overlayView.setBackgroundColor((int) animation.getAnimatedValue());
            });
            changeAnimator.setDuration(duration);
            changeAnimator.start();
        } else {
            overlayView.setBackgroundColor(color);
        }
    }

    @Override
    public void fadeOut(@NonNull FrameLayout overlayView, boolean animate, @NonNull OnFinishCallback finishCallback) {
        cancelAnimators();

        if (animate) {
            int startColor = getBackgroundColor(overlayView);
            // Already clear, so the callback runs at once and no animator is built.
            if (startColor == Color.TRANSPARENT) {
                finishCallback.onFinish();
                return;
            }
            fadeAnimator = createColorAnimator(startColor, Color.TRANSPARENT);
            fadeAnimator.setDuration(duration);
            fadeAnimator.addUpdateListener(animation -> {
                overlayView.setBackgroundColor((int) animation.getAnimatedValue());
            });
            fadeAnimator.addListener(new Animator.AnimatorListener() {
                private boolean finished;

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Android's cancel also calls onAnimationEnd after onAnimationCancel, so the
                    // finished flag keeps the callback to one call per fade.
                    if (!cancelling && !finished) {
                        finished = true;
                        finishCallback.onFinish();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (!cancelling && !finished) {
                        finished = true;
                        finishCallback.onFinish();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            fadeAnimator.start();
        } else {
            finishCallback.onFinish();
        }
    }

    private void cancelAnimators() {
        // isRunning is checked so finished or never-started animators are left alone.
        if (changeAnimator != null && changeAnimator.isRunning()) {
            changeAnimator.cancel();
        }
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
    }

    /**
     * 创建颜色变化动画。
     */
    private ValueAnimator createColorAnimator(int fromColorValue, int toColorValue) {
        // ofArgb interpolates ARGB directly on Lollipop and later; earlier releases get the
        // hand-made evaluator below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return ValueAnimator.ofArgb(fromColorValue, toColorValue);

        ValueAnimator animator = new ValueAnimator();
        animator.setIntValues(fromColorValue, toColorValue);
        animator.setEvaluator((fraction, startValue, endValue) -> {
            // Each RGB channel is raised to this power, mixed linearly, then raised back by its
            // inverse, while alpha is mixed directly; for example, halfway from black to white
            // gives 0.5^(1/2.2)·255 ≈ 186 per channel rather than 128.
            final double exponent = 2.2;
            int startColor = (int) startValue;
            float startA = (startColor >> 24 & 0xff) / 255.0f;
            float startR = (float) Math.pow((startColor >> 16 & 0xff) / 255.0f, exponent);
            float startG = (float) Math.pow((startColor >> 8 & 0xff) / 255.0f, exponent);
            float startB = (float) Math.pow((startColor & 0xff) / 255.0f, exponent);
            int endColor = (int) endValue;
            float endA = (endColor >> 24 & 0xff) / 255.0f;
            float endR = (float) Math.pow((endColor >> 16 & 0xff) / 255.0f, exponent);
            float endG = (float) Math.pow((endColor >> 8 & 0xff) / 255.0f, exponent);
            float endB = (float) Math.pow((endColor & 0xff) / 255.0f, exponent);
            float a = startA + (endA - startA) * fraction;
            float r = startR + (endR - startR) * fraction;
            float g = startG + (endG - startG) * fraction;
            float b = startB + (endB - startB) * fraction;
            r = (float) Math.pow(r, 1.0 / exponent) * 255.0f;
            g = (float) Math.pow(g, 1.0 / exponent) * 255.0f;
            b = (float) Math.pow(b, 1.0 / exponent) * 255.0f;
            return (Math.round(a * 255.0f) << 24) |
                    (Math.round(r) << 16) |
                    (Math.round(g) << 8) |
                    Math.round(b);
        });
        return animator;
    }

    /**
     * Only a plain ColorDrawable yields its color; no background or any other drawable counts as
     * transparent, which is the state addOverlay leaves by clearing the background.
     */
    private int getBackgroundColor(View view) {
        if (view.getBackground() instanceof ColorDrawable) {
            return ((ColorDrawable) view.getBackground()).getColor();
        }
        return Color.TRANSPARENT;
    }
}
