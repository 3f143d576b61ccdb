/*
 * Scales RecyclerView items in and out for the add and remove animations that BaseItemAnimator
 * drives. Each prepare hook sets the item's starting state, and the matching animate hook runs a
 * ViewPropertyAnimator from that state. The animator uses the shared interpolator, the base class
 * durations and a start delay for each holder, and passes completion to the base class listeners.
 */
package com.qd.ui.component.widget.recycler.animator;

import android.view.animation.OvershootInterpolator;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ScaleItemAnimator extends BaseItemAnimator {

    /**
     * Sets nothing itself, so the interpolator and durations stay whatever BaseItemAnimator holds.
     */
    public ScaleItemAnimator() {
    }

    /**
     * Items grow and shrink past their size and back, as far as the overshoot tension says, and
     * each addition and removal takes the given duration.
     */
    public ScaleItemAnimator(float tension, long duration) {
        setInterpolator(new OvershootInterpolator(tension));
        setAddDuration(duration);
        setRemoveDuration(duration);
    }

    @Override
    protected void prepareRemoveState(final RecyclerView.ViewHolder holder) {
        AppMethodBeat.i(80563);
        // Pivot X at 0 makes the item shrink toward its left edge; pivot Y is left as it is.
        ViewCompat.setPivotX(holder.itemView, 0);
        AppMethodBeat.o(80563);
    }

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        AppMethodBeat.i(80573);
        ViewCompat.animate(holder.itemView).scaleX(0).scaleY(0).setDuration(getRemoveDuration())
                .setInterpolator(mInterpolator).setListener(new RemoveAnimatorListener(holder))
                .setStartDelay(getRemoveStartDelay(holder)).start();
        AppMethodBeat.o(80573);
    }


    @Override
    protected void prepareAddState(final RecyclerView.ViewHolder holder) {
        AppMethodBeat.i(80579);
        ViewCompat.setPivotX(holder.itemView, 0);
        // Scale starts at 0 so the later animation to 1 grows the item out of nothing, anchored at
        // its left edge.
        ViewCompat.setScaleX(holder.itemView, 0);
        ViewCompat.setScaleY(holder.itemView, 0);
        AppMethodBeat.o(80579);
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        AppMethodBeat.i(80585);
        ViewCompat.animate(holder.itemView).scaleX(1).scaleY(1).setDuration(getAddDuration())
                .setInterpolator(mInterpolator).setListener(new AddAnimatorListener(holder))
                .setStartDelay(getAddStartDelay(holder)).start();
        AppMethodBeat.o(80585);
    }
}
