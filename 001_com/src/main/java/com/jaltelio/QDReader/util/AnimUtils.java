package com.jaltelio.QDReader.util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.nineoldandroids.view.ViewHelper;

/**
 * View property helpers for the nineoldandroids animations (the lock-screen slide hint): alpha and
 * scale go through ViewHelper, so they also work where the View properties are missing.
 */
public final class AnimUtils {

    private AnimUtils() {
    }

    /**
     * The interpolator a nineoldandroids ValueAnimator uses when none is set: accelerate, then
     * decelerate. A new instance each call, as animators keep their own.
     */
    public static Interpolator getDefaultInterpolator() {
        return new AccelerateDecelerateInterpolator();
    }

    public static void setAlpha(View view, float alpha) {
        ViewHelper.setAlpha(view, alpha);
    }

    public static void setScaleX(View view, float scaleX) {
        ViewHelper.setScaleX(view, scaleX);
    }

    public static void setScaleY(View view, float scaleY) {
        ViewHelper.setScaleY(view, scaleY);
    }
}
