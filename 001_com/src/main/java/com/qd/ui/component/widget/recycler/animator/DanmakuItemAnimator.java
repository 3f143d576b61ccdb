package com.qd.ui.component.widget.recycler.animator;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The item animator of the danmaku lists: a new row fades in while it grows from the start scale
 * to full size, a removed row fades out while it shrinks to the start scale. Rows above slide
 * with the move animation. Without staggering every row starts at once, so a row appended at the
 * end of a long list does not wait a quarter of the duration per position.
 */
public class DanmakuItemAnimator extends BaseItemAnimator {

    private final float startScale;
    private final boolean staggered;

    public DanmakuItemAnimator(float startScale, long addDuration, long removeDuration, boolean staggered) {
        this.startScale = startScale;
        this.staggered = staggered;
        setAddDuration(addDuration);
        setRemoveDuration(removeDuration);
    }

    @Override
    protected void prepareForAdd(RecyclerView.ViewHolder holder) {
        holder.itemView.setAlpha(0f);
        holder.itemView.setScaleX(startScale);
        holder.itemView.setScaleY(startScale);
    }

    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView).alpha(1f).scaleX(1f).scaleY(1f).setDuration(getAddDuration())
                .setInterpolator(mInterpolator).setListener(new AddAnimatorListener(holder))
                .setStartDelay(getAddDelay(holder)).start();
    }

    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView).alpha(0f).scaleX(startScale).scaleY(startScale)
                .setDuration(getRemoveDuration()).setInterpolator(mInterpolator)
                .setListener(new RemoveAnimatorListener(holder))
                .setStartDelay(getRemoveDelay(holder)).start();
    }

    @Override
    protected long getAddDelay(RecyclerView.ViewHolder holder) {
        return staggered ? super.getAddDelay(holder) : 0;
    }

    @Override
    protected long getRemoveDelay(RecyclerView.ViewHolder holder) {
        return staggered ? super.getRemoveDelay(holder) : 0;
    }
}
