/*
 * Returns a view to an untransformed, fully opaque state and clears the animator settings that
 * item animations change.
 */
package com.qd.ui.component.widget.recycler.animator;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.tencent.matrix.trace.core.AppMethodBeat;

public final class ViewStateReset {

    /**
     * Rever os valores padrões da view;
     *
     * @param view view a ser revertida
     */
    public static void resetView(View view) {
        AppMethodBeat.i(120542);
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setScaleY(view, 1);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setTranslationY(view, 0);
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setRotation(view, 0);
        ViewCompat.setRotationY(view, 0);
        ViewCompat.setRotationX(view, 0);
        // Pivots go back to the centre of the measured size by integer division: a view 101 px
        // tall gets pivot Y 50, and a view not yet measured gets 0.
        ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        // Clears the interpolator and start delay left on the view's animator so that a later
        // animation does not inherit them.
        ViewCompat.animate(view).setInterpolator(null).setStartDelay(0);
        AppMethodBeat.o(120542);
    }
}
