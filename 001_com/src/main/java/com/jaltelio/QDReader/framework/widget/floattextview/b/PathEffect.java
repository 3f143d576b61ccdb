/*
 * Moves a FloatingTextView along the path taken from its PathMeasure. Over 1750 ms the translation
 * follows points sampled along the path's length, while a spring scales the view from 0 to 1 and a
 * parallel animator fades it out. play reads the measure from the view and returns early if there
 * is none. The end callback of the distance animator resets the view and detaches it. pathMeasure
 * and position are instance state shared between play and the update callbacks, so one instance
 * serves one path at a time.
 */
package com.jaltelio.QDReader.framework.widget.floattextview.b;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.PathMeasure;

import com.jaltelio.QDReader.framework.widget.animator.Spring;
import com.jaltelio.QDReader.framework.widget.animator.SpringListener;
import com.jaltelio.QDReader.framework.widget.floattextview.FloatingTextView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class PathEffect extends AbstractEffect {

    private PathMeasure pathMeasure;
    /**
     * A reused buffer: getPosTan writes x and y into it on every frame, so the array returned by
     * getPosition changes in place.
     */
    private float[] position;

    private void startAnimation(final FloatingTextView target, float startPos, float stopPos) {
        AppMethodBeat.i(119557);
        // 11 and 15 give a slightly bouncier spring than the 10 and 15 used in FadeScaleEffect.
        Spring animator = createAnimator(11, 15);
        animator.addSpringListener(new SpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                AppMethodBeat.i(120044);
                if (spring == null || target == null) {
                    AppMethodBeat.o(120044);
                    return;
                }
                float scale =
                        interpolate((float) spring.getCurrentValue(), 0, 1);
                target.setScaleX(scale);
                target.setScaleY(scale);
                AppMethodBeat.o(120044);
            }
        });

        // Interpolates a distance along the path, from startPos to stopPos; each frame turns that
        // distance into a point.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(startPos, stopPos);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                AppMethodBeat.i(75263);
                if (animation == null || target == null) {
                    AppMethodBeat.o(75263);
                    return;
                }

                float pos = (float) animation.getAnimatedValue();

                // Path coordinates become translation in pixels directly: the end point (0, -150)
                // of CurvedPathProvider leaves the view 150 pixels above its layout position.
                float[] pt = getPosition(pos);
                float translationX = pt[0];
                float translationY = pt[1];
                target.setTranslationX(translationX);
                target.setTranslationY(translationY);
                AppMethodBeat.o(75263);
            }
        });

        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(118312);
                super.onAnimationEnd(animation);
                // The fade has no start delay, so alpha reaches 0 about 50 ms before this callback
                // resets and detaches the view.
                if (target != null) {
                    target.setTranslationX(0);
                    target.setTranslationY(0);
                    target.setAlpha(0);
                    target.detach();
                }
                AppMethodBeat.o(118312);
            }
        });

        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(1f,0f);
        fadeAnimator.setDuration(1750L);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                AppMethodBeat.i(112617);
                if (target != null) {
                    float alpha = (float) animation.getAnimatedValue();
                    target.setAlpha(alpha);
                }
                AppMethodBeat.o(112617);
            }
        });

        animator.setEndValue(1);
        alphaAnimator.setDuration(1750L);
        alphaAnimator.setStartDelay(50L);
        alphaAnimator.start();
        fadeAnimator.start();
        AppMethodBeat.o(119557);
    }

    private float[] getPosition(float dis) {
        AppMethodBeat.i(119527);
        // PathMeasure.getPosTan clamps the distance to 0 through the path length; without a
        // measure, a new {0, 0} array keeps the view at its layout position.
        if (pathMeasure != null) {
            pathMeasure.getPosTan(dis, position, null);
        } else {
            position = new float[] { 0, 0 };
        }
        float[] fArr = position;
        AppMethodBeat.o(119527);
        return fArr;
    }

    @Override
    public void play(FloatingTextView floatingTextView) {
        AppMethodBeat.i(119535);
        if (floatingTextView == null) {
            AppMethodBeat.o(119535);
            return;
        }
        // The measure comes from the view. When it is null, nothing is animated and the view is
        // not detached by this effect.
        pathMeasure = floatingTextView.getPathMeasure();
        if (pathMeasure == null) {
            AppMethodBeat.o(119535);
            return;
        }
        // Allocated before the animation starts, because getPosTan needs a two-element array to
        // write into.
        position = new float[2];
        // Runs over the whole path, from distance 0 to the full measured length.
        startAnimation(floatingTextView, 0, pathMeasure.getLength());
        AppMethodBeat.o(119535);
    }
}
