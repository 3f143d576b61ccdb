/*
 * Animates a FloatingTextView by springing its scale from 0 to 1, moving it 100 pixels up and
 * fading it from opaque to transparent, then detaching it. A spring drives the scale, and two
 * ValueAnimators of 1500 ms drive translation and alpha. The end callback of the translation
 * animator resets the view and detaches it.
 */
package com.jaltelio.QDReader.framework.widget.floattextview.b;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.jaltelio.QDReader.framework.widget.animator.Spring;
import com.jaltelio.QDReader.framework.widget.animator.SpringListener;
import com.jaltelio.QDReader.framework.widget.floattextview.FloatingTextView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class FadeScaleEffect extends AbstractEffect {

    /**
     * A negative value moves the view up; setTranslationY takes pixels, not dp.
     */
    private float translationDistance = -100;
    private long duration = 1500;

    @Override
    public void play(final FloatingTextView view) {
        AppMethodBeat.i(100310);
        if (view == null) {
            AppMethodBeat.o(100310);
            return;
        }

        // Resets the view to a known state first, with scale 0, so the spring grows it from
        // nothing.
        view.setTranslationY(0);
        view.setAlpha(1f);
        view.setScaleX(0f);
        view.setScaleY(0f);

        // 10 and 15 are used as bounciness and speed by createAnimator.
        Spring animator = createAnimator(10, 15);
        animator.addSpringListener(new SpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                AppMethodBeat.i(123306);
                if (spring != null) {
                    float scale = interpolate((float) spring.getCurrentValue(), 0, 1);
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
                AppMethodBeat.o(123306);
            }
        });

        ValueAnimator animator1 = ValueAnimator.ofFloat(0f, translationDistance);
        animator1.setDuration(duration);
        // With this 50 ms delay, translation ends 50 ms after the fade, so the view is already at
        // alpha 0 when it is detached.
        animator1.setStartDelay(50);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                AppMethodBeat.i(125685);
                if (animation != null) {
                    float translationY = (Float) animation.getAnimatedValue();
                    view.setTranslationY(translationY);
                }
                AppMethodBeat.o(125685);
            }
        });
        animator1.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(103364);
                super.onAnimationEnd(animation);
                // Clears the translation and alpha before detach, so the view is not left offset
                // or visible.
                view.setTranslationY(0);
                view.setAlpha(0);
                view.detach();
                AppMethodBeat.o(103364);
            }
        });

        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(1f,0f);
        fadeAnimator.setDuration(duration);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                AppMethodBeat.i(116099);
                if (animation != null) {
                    float alpha = (float) animation.getAnimatedValue();
                    view.setAlpha(alpha);
                }
                AppMethodBeat.o(116099);
            }
        });
        // Sets the spring's target to 1; the scale listener follows its value. Both animators are
        // then started together.
        animator.setEndValue(1);
        fadeAnimator.start();
        animator1.start();
        AppMethodBeat.o(100310);
    }

}
