/*
 * Animates RecyclerView items as a stack of cards through DefaultAnimator's hooks. After a change,
 * the card at adapter position 0 is fully opaque, full width and 6dp lower, position 1 is 0.8
 * alpha and narrowed, and later positions are hidden. A removed card slides below the screen above
 * the others, adds are not animated, and neither adds nor removes wait.
 */
package com.jaltelio.QDReader.ui.widget.Animator

import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.recyclerview.widget.RecyclerView

import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * Description: 层式卡片堆叠动画
 */
class CascadeCardItemAnimator : DefaultAnimator<CascadeCardItemAnimator> {
    /**
     * Adapter positions are read from this list, so it should be the one the animator is set on.
     */
    private val mRecyclerView: RecyclerView

    constructor(mRecyclerView: RecyclerView) {
        AppMethodBeat.i(29691);
        this.mRecyclerView = mRecyclerView
        AppMethodBeat.o(29691);

    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        return false
    }

    /**
     * Brings the incoming card to the front-card state that onChangeFinished sets for position 0;
     * the pivot is centered first so the scale grows evenly on both sides.
     */
    override fun changeNewAnimation(holder: RecyclerView.ViewHolder): ViewPropertyAnimatorCompat? {
        val view = holder.itemView;
        view.pivotX = (view.measuredWidth / 2).toFloat()
        return ViewCompat.animate(view)
                .setDuration(this.changeDuration)
                .scaleX(1f)
                .alpha(1f)
                .translationY(DensityUtil.dpToPx(6f).toFloat())

    }

    override fun getAddDelay(remove: Long, move: Long, change: Long): Long {
        return 0;
    }

    override fun getRemoveDelay(remove: Long, move: Long, change: Long): Long {
        return 0;
    }

    /**
     * A position of -1 (view not bound to an adapter position) falls into the else branch and gets
     * 0.8 alpha.
     */
    override fun onChangeFinished(holder: RecyclerView.ViewHolder, oldItem: Boolean) {
        val view = holder.itemView
        val position = this.mRecyclerView.getChildAdapterPosition(view)
        if (position == 0) {
            ViewCompat.setAlpha(view, 1f)
            ViewCompat.setTranslationY(view, DensityUtil.dpToPx(6f).toFloat())
            view.pivotX = (view.measuredWidth / 2).toFloat()
            view.scaleX = 1f
            ViewCompat.setTranslationZ(view, 1f)
        } else {
            if (position >= 2) {
                ViewCompat.setAlpha(view, 0f)
            } else {
                ViewCompat.setAlpha(view, 0.8f)
            }
            ViewCompat.setTranslationY(view, 0f)
            view.pivotX = (view.measuredWidth / 2).toFloat()
            val dis = DensityUtil.dpToPx(6f)
            // Trims 6dp off each side of the centered pivot: with 6dp at 18px and a 1080px width,
            // scaleX is 1 - 36/1080, about 0.967.
            view.scaleX = 1 - dis * 2f * 1.0f / view.measuredWidth
            ViewCompat.setTranslationZ(view, 1f)

        }

    }

    override fun onChangeStarting(holder: RecyclerView.ViewHolder, oldItem: Boolean) {
        val view = holder.itemView

        val position = this.mRecyclerView.getChildAdapterPosition(view)

        if (position == 0) {
            ViewCompat.setAlpha(view, 1f)
        } else {
            ViewCompat.setAlpha(view, 0.8f)
        }

    }

    /**
     * Moves the card down by a full screen height and lifts it to Z 100 so it passes over the
     * cards beneath it.
     */
    override fun removeAnimation(holder: RecyclerView.ViewHolder): ViewPropertyAnimatorCompat {
        return ViewCompat.animate(holder.itemView)
                .setDuration(removeDuration)
                .translationY(ScreenUtil.getScreenHeight().toFloat())
                .translationZ(100f)
    }

    override fun removeAnimationCleanup(holder: RecyclerView.ViewHolder) {
        val view = holder.itemView

        ViewCompat.setAlpha(view, 1f);
        ViewCompat.setTranslationZ(view, 1f);
    }
}
