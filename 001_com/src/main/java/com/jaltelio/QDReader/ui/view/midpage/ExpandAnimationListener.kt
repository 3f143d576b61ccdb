/*
 * Grows several child views of a BaseMidPageCardWidget from start sizes to expanded sizes as a
 * ValueAnimator runs. On each frame it reads the animated fraction and computes start + grow ×
 * fraction for every width, height, margin and corner radius. It writes these values into the
 * layout params objects it was given and assigns them back to the widget's views. When the layout
 * changes are done, it passes the same fraction to the widget's doContainerAnim. The animator must
 * produce Float values, because the listener casts its value to Float.
 */
package com.jaltelio.QDReader.ui.view.midpage

import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.util.DensityUtils

/**
 * 展开动画
 */
private class ExpandAnimationListener(
        private val areaParams: FrameLayout.LayoutParams,
        private val areaStartWidth: Int,
        private val areaGrowSize: Int,
        private val areaStartHeight: Int,
        private val areaGrowHeight: Int,
        private val cardParams: FrameLayout.LayoutParams,
        private val cardStartWidth: Int,
        private val cardGrowWidth: Int,
        private val cardStartHeight: Int,
        private val cardGrowHeight: Int,
        private val cardStartTop: Int,
        private val cardMovedTop: Int,
        private val cornerStart: Int,
        private val cornerGrow: Int,
        private val bgParams: FrameLayout.LayoutParams,
        private val bgStartWidth: Int,
        private val bgMovedWidth: Int,
        private val bgStartHeight: Int,
        private val bgmovedHeight: Int,
        private val commentParams: FrameLayout.LayoutParams,
        private val commentStartWidth: Int,
        private val commentGrowWidth: Int,
        private val commentStartBottom: Int,
        private val commentGrowBottom: Int,
        private val advParams: FrameLayout.LayoutParams,
        private val advStartWidth: Int,
        private val advGrowWidth: Int,
        private val advStartBottom: Int,
        private val advGrowBottom: Int,
        private val danmuParams: FrameLayout.LayoutParams,
        private val danmuStartTop: Int,
        private val danmuGrowTop: Int,
        private val widget: BaseMidPageCardWidget,
        delay: Long,
        private val isCompact: Boolean) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        AppMethodBeat.i(28654)
        // Any other value type throws ClassCastException. Each size is start + grow × value,
        // truncated by toInt: for example, width 300, grow 60 and value 0.5 give 330.
        val value = animation.animatedValue as Float
        areaParams.width = (areaStartWidth + areaGrowSize * value).toInt()
        areaParams.height = (areaStartHeight + areaGrowHeight * value).toInt()
        // The params object is assigned back, not only mutated, so the view is told to lay out
        // again with the new size.
        widget.cardAdapterArea.layoutParams = areaParams
        cardParams.width = (cardStartWidth + cardGrowWidth * value).toInt()
        cardParams.height = (cardStartHeight + cardGrowHeight * value).toInt()
        // setMargins sets all four margins, so the card's left, right and bottom margins are set
        // to 0 on every frame.
        cardParams.setMargins(0, (cardStartTop + cardMovedTop * value).toInt(), 0, 0)
        widget.card.layoutParams = cardParams
        // The card and the background share one radius so that their corners stay matched while
        // both grow.
        val radius = (cornerStart + cornerGrow * value).toInt()
        widget.card.setRadii(radius, radius, radius, radius)
        bgParams.width = (bgStartWidth + bgMovedWidth * value).toInt()
        bgParams.height = (bgStartHeight + bgmovedHeight * value).toInt()
        widget.containerBg.layoutParams = bgParams
        widget.containerBg.setRadii(radius, radius, radius, radius)
        commentParams.width = (commentStartWidth + commentGrowWidth * value).toInt()
        // The top margin is set to widget.commentInfoMarginBottom on every frame, and only the
        // bottom margin moves.
        commentParams.setMargins(0, widget.commentInfoMarginBottom, 0, (commentStartBottom + commentGrowBottom * value).toInt())
        widget.commentInfo.layoutParams = commentParams
        // This reads commentInfo.height in a posted task, after the layout requested just above
        // has had a chance to run, so the shadow follows the comment block's new height.
        widget.commentInfo.post {
            AppMethodBeat.i(28625)
            // The shadow covers the comment block plus the widget's bottom spacing.
            widget.bottomShadowView.layoutParams.height = widget.commentInfo.height + widget.commentInfoSpaceBottom
            widget.bottomShadowView.requestLayout()
            widget.bottomShadowView.postInvalidate()
            AppMethodBeat.o(28625)
        }
        advParams.width = (advStartWidth + advGrowWidth * value).toInt()
        // Outside compact mode the ad block gets an extra 8dp below its animated bottom margin.
        advParams.setMargins(0, widget.advInfoMarginBottom, 0, (advStartBottom + advGrowBottom * value).toInt() + if (!isCompact) DensityUtils.dpToPx(8) else 0)
        // The padding does not change during the animation; it only depends on compact mode (8dp
        // or 16dp on each side).
        val padding = if (isCompact) DensityUtils.dpToPx(8) else DensityUtils.dpToPx(16)
        widget.advInfo.setPadding(padding, 0, padding, 0)
        widget.advInfo.layoutParams = advParams
        // Only the danmaku top margin animates; its bottom margin stays at
        // widget.danmakuMarginBottom.
        danmuParams.setMargins(0, (danmuStartTop + danmuGrowTop * value).toInt(), 0, widget.danmakuMarginBottom)
        widget.danmakuContainer.layoutParams = danmuParams
        // This runs last, after every child view has its params for this frame.
        widget.doContainerAnim(value)
        AppMethodBeat.o(28654)
    }

}
