/*
 * Animates RecyclerView items: a removed item fades to full transparency over removeDuration
 * milliseconds, using the base class's interpolator, remove listener and per-holder start delay.
 * An item about to be added is first shrunk to zero scale, pivoting on its bottom-left corner.
 * animateAddImpl itself starts no animation.
 */
package com.jaltelio.QDReader.readerengine.view.other;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.recycler.animator.BaseItemAnimator;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class FadeScaleItemAnimator extends BaseItemAnimator {
    /**
     * Public and static, so a change applies to every instance and to every removal animation
     * started after it.
     */
    public static long removeDuration = 250L;
    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        AppMethodBeat.i(103086);
        ViewCompat.animate(holder.itemView).alpha(0)
                .setDuration(removeDuration)
                .setInterpolator(mInterpolator)
                .setListener(new RemoveAnimatorListener(holder))
                .setStartDelay(getRemoveDelay(holder)).start();
        AppMethodBeat.o(103086);
    }

    @Override
    protected void prepareForRemove(RecyclerView.ViewHolder holder) {
        AppMethodBeat.i(103079);
        ViewCompat.setPivotX(holder.itemView, 0);
        AppMethodBeat.o(103079);
    }

    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {
    }

    @Override
    protected void prepareForAdd(RecyclerView.ViewHolder holder) {
        AppMethodBeat.i(103091);
        ViewCompat.setPivotX(holder.itemView, 0);
        // The pivot Y is the measured height, so scaling works from the bottom edge. If the view
        // has not been measured yet, this height is 0.
        ViewCompat.setPivotY(holder.itemView, holder.itemView.getMeasuredHeight());
        ViewCompat.setScaleX(holder.itemView, 0);
        ViewCompat.setScaleY(holder.itemView, 0);
        AppMethodBeat.o(103091);
    }
}
