package com.jaltelio.QDReader.ui.widget.Animator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Added items slide in from the left edge of the list, removed items slide out to the left.
 */
public class SlideInOutLeftAnimator extends DefaultAnimator<SlideInOutLeftAnimator> {

    private final RecyclerView mRecyclerView;

    public SlideInOutLeftAnimator(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    private float getListWidth() {
        RecyclerView.LayoutManager layoutManager = this.mRecyclerView.getLayoutManager();
        return layoutManager != null ? layoutManager.getWidth() : this.mRecyclerView.getWidth();
    }

    @Override
    public void addAnimationPrepare(RecyclerView.ViewHolder holder) {
        holder.itemView.setTranslationX(-getListWidth());
    }

    @Override
    public ViewPropertyAnimatorCompat addAnimation(RecyclerView.ViewHolder holder) {
        return ViewCompat.animate(holder.itemView).translationX(0f).setDuration(getAddDuration());
    }

    @Override
    public void addAnimationCleanup(RecyclerView.ViewHolder holder) {
        holder.itemView.setTranslationX(0f);
    }

    @Override
    public ViewPropertyAnimatorCompat removeAnimation(RecyclerView.ViewHolder holder) {
        return ViewCompat.animate(holder.itemView).setDuration(getRemoveDuration()).translationX(-getListWidth());
    }

    @Override
    public void removeAnimationCleanup(RecyclerView.ViewHolder holder) {
        holder.itemView.setTranslationX(0f);
    }
}
