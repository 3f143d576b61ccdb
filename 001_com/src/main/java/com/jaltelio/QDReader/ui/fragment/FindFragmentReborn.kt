package com.jaltelio.QDReader.ui.fragment

import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dev.component.pag.FusionImageView
import com.dev.component.pag.FusionImageViewTarget
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.FindBean
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.jvm.internal.Ref

/**
 * Phase 1 of a shared 0–1000 integer timeline. Values 0–200 map to progress 0–1: rotation 0→4
 * degrees, scale 1→0.9. The animator must emit Int values, or the cast throws.
 */
private class TagRotateListener(private val view: QDUITagView) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        AppMethodBeat.i(37547)
        val progress = (animation.animatedValue as Int) / 200f
        view.rotation = 4 * progress
        view.scaleX = (1 - progress * 0.1).toFloat()
        view.scaleY = (1 - progress * 0.1).toFloat()
        AppMethodBeat.o(37547)
    }
}

/**
 * Phase 2 covers values 200–560, subtracted down to progress 0–1. Rotation runs 3→-8 and scale
 * 0.9→1.0.
 */
private class TagRotateBackListener(private val view: QDUITagView) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        AppMethodBeat.i(37433)
        val progress = ((animation.animatedValue as Int) - 200) / 360f
        view.rotation = 3 - 11 * progress
        view.scaleX = (0.9 + progress * 0.1).toFloat()
        view.scaleY = (0.9 + progress * 0.1).toFloat()
        AppMethodBeat.o(37433)
    }
}

/**
 * Phase 3 covers values 560–840 (200 + 360 offset). Rotation runs -8→4 and scale 1.0→0.8, so it
 * starts where phase 2 ends.
 */
private class TagWobbleListener(private val view: QDUITagView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        AppMethodBeat.i(37838)
        val progress = ((animation.animatedValue as Int) - 200 - 360) / 280f
        view.rotation = (12 * progress) - 8
        view.scaleX = (1 - 0.2 * progress).toFloat()
        view.scaleY = (1 - 0.2 * progress).toFloat()
        AppMethodBeat.o(37838)
    }
}

/**
 * Phase 4 covers values 840–1000 (200 + 360 + 280 offset). Rotation runs 4→0 and scale 0.8→1.0,
 * leaving the tag at rest.
 */
private class TagSettleListener(private val view: QDUITagView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        AppMethodBeat.i(38444)
        val progress = ((animation.animatedValue as Int) - 200 - 360 - 280) / 160f
        view.rotation = (4 - 4 * progress)
        view.scaleX = (0.8 + 0.2 * progress).toFloat()
        view.scaleY = (0.8 + 0.2 * progress).toFloat()
        AppMethodBeat.o(38444)
    }
}

/**
 * Expects an Int animator over 0–280. At 280 the view is fully transparent and shifted up by
 * `distance`.
 */
private class TextFadeOutListener(
    private val view: TextView,
    private val distance: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        AppMethodBeat.i(37957)
        val progress = (animation.animatedValue as Int) / 280F
        // 渐隐 + 上移
        view.alpha = 1 - progress
        view.translationY = -(distance * progress)
        AppMethodBeat.o(37957)
    }
}

/**
 * Counterpart of TextFadeOutListener over the same 0–280 range. The view rises from `distance`
 * below into place.
 */
private class TextFadeInListener(
    private val reborn: FindFragmentReborn,
    private val view: TextView,
    private val distance: Float,
    private val nextView: TextView,
    private val items: List<*>,
    private val counter: Ref.IntRef
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        AppMethodBeat.i(37480)
        val progress = (animation.animatedValue as Int) / 280F
        // 渐显 + 位移归零
        view.alpha = progress
        view.translationY = distance - (progress * distance)
        // 动画结束后，延迟 1440 毫秒执行 animateTwoTv
        if (progress == 1F) {
            nextView.postDelayed(AnimateTwoTvRunnable(this), 1440)
        }
        AppMethodBeat.o(37480)
    }

    /**
     * `nextView` is passed first and `view` second, so the two TextViews swap roles on every
     * cycle. `counter.element` is read when the runnable runs, 1440 ms later, not when it is
     * posted.
     */
    class AnimateTwoTvRunnable(private val listener: TextFadeInListener) : Runnable {
        override fun run() {
            AppMethodBeat.i(37938)
            with(listener) { reborn.animateTwoTv(nextView, view, items, counter.element) }
            AppMethodBeat.o(37938)
        }
    }
}


private class HeadItemsAdapter(
    private val tempList: List<*>,
    context: Context,
    layoutId: Int,
    items: MutableList<FindBean.HeadItemsBean>,
    private val reborn: FindFragmentReborn,
    private val pageIndex: Int,
    private val currentPageItemCount: Ref.IntRef,
    private val recyclerView: RecyclerView
) : BaseRecyclerAdapter<FindBean.HeadItemsBean>(context, layoutId, items) {

    /**
     * Base-adapter item clicks are turned off. Clicks go only through the HeadItemClickListener
     * set in convert.
     */
    override fun isItemClickEnable(position: Int): Boolean {
        return false
    }

    override fun convert(holder: BaseViewHolder?, position: Int, item: FindBean.HeadItemsBean) {
        AppMethodBeat.i(37707)
        holder?.let {
            val llContent = holder.getView(R.id.headChildLayout) as LinearLayout
            holder.setText(R.id.tvTitle, item.showName)
            with(holder.itemView) {
                Glide.with(this)
                    .load(item.iconUrl)
                    .into<FusionImageViewTarget>(
                        FusionImageViewTarget(holder.getView(R.id.fusionImageView)
                                as FusionImageView)
                    )
            }

            if (reborn.isShowRedPoint(item)) {
                (holder.getView(R.id.redDot) as TextView).visibility = View.VISIBLE
                AutoTracker.trackCol(
                    AutoTrackerItem.Builder().setPn("FindFragmentReborn").setCol("cornermark")
                        .setPos(position.toString()).setSpdt("5").setSpdid(item.actionUrl).buildCol()
                )
                // The text is reset to empty because the holder is recycled. Otherwise a previous
                // item's description could show on this one.
                if (item.pointDesc.isNullOrEmpty()) {
                    (holder.getView(R.id.redDot) as TextView).text = ""
                } else {
                    (holder.getView(R.id.redDot) as TextView).text = item.pointDesc
                }
            } else {
                (holder.getView(R.id.redDot) as TextView).visibility = View.GONE
            }

            if (position < 5) {
                llContent.setPadding(
                    llContent.paddingLeft,
                    4.intToPixels(),
                    llContent.paddingLeft,
                    llContent.paddingBottom
                )
            } else {
                llContent.setPadding(
                    llContent.paddingLeft,
                    4.intToPixels(),
                    llContent.paddingLeft,
                    llContent.paddingBottom
                )
            }

            holder.itemView.setOnClickListener(HeadItemClickListener(holder, this, item, position))
        }
        AppMethodBeat.o(37707)
    }

    class HeadItemClickListener(
        private val holder: BaseViewHolder,
        private val adapter: HeadItemsAdapter,
        private val bean: FindBean.HeadItemsBean,
        private val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            AppMethodBeat.i(38219)
            // A failure while opening the action URL is only logged. The dot hiding and tracking
            // below still run.
            try {
                ActionUrlProcess.process(holder.itemView.context, Uri.parse(bean.actionUrl))
            } catch (e: Exception) {
                Logger.exception(e)
            }
            (holder.getView(R.id.redDot) as TextView).visibility = View.GONE
            if (adapter.reborn.isShowRedPoint(bean)) {
                // The item's red-point state is updated before checkMainRedPoint, so the main red
                // point is recomputed from the new state.
                adapter.reborn.setRedPoint(bean)
                AutoTracker.trackClick(
                    AutoTrackerItem.Builder().setPn("FindFragmentReborn").setCol("cornermark")
                        .setPos(position.toString()).setSpdt("5").setSpdid(bean.actionUrl)
                        .setBtn("itemView").buildClick()
                )
                adapter.reborn.apply { checkMainRedPoint(headItems, adItems) }
            }
            // The header click is tracked for every click, independent of the red-point branch
            // above.
            AutoTracker.trackClick(
                AutoTrackerItem.Builder().setPn("FindFragmentReborn").setBtn("FindHeaderBtn")
                    .setDt("15").setDid(bean.actionUrl).buildClick()
            )
            AppClickTracker.trackView(v)
            AppMethodBeat.o(38219)
        }
    }
}

/**
 * The ad card listeners differ only in which red dot and tag views they hide.
 */
private class AdCardOneClickListener(
    private val bean: FindBean.HeadItemsBean,
    private val position: Int,
    context: Context,
    private val reborn: FindFragmentReborn
) : View.OnClickListener {

    override fun onClick(v: View) {
        AppMethodBeat.i(38554)
        ActionUrlProcess.process(reborn.context, Uri.parse(bean.actionUrl))
        reborn.adAutoTrackerClick(bean)
        // The dot and tag are hidden before the red-point check, so they disappear even when
        // isShowRedPoint is false.
        reborn.requireView().findViewById<View>(ViewIds.ad_one_red_dot).visibility = View.GONE
        reborn.requireView().findViewById<QDUITagView>(ViewIds.ad_tag_one).visibility =
            View.GONE
        if (reborn.isShowRedPoint(bean)) {
            // setRedPoint and clickGameRedPoint run before checkMainRedPoint, so the recount sees
            // this card as clicked.
            reborn.apply {
                setRedPoint(bean)
                clickGameRedPoint(bean)
                redDotClickTracker(position, bean.actionUrl, "adCard")
                checkMainRedPoint(headItems, adItems)
            }
        }
        AppClickTracker.trackView(v)
        AppMethodBeat.o(38554)
    }
}

private class AdCardTwoClickListener(
    private val bean: FindBean.HeadItemsBean,
    private val position: Int,
    context: Context,
    private val reborn: FindFragmentReborn
) : View.OnClickListener {

    override fun onClick(v: View) {
        AppMethodBeat.i(38399)
        ActionUrlProcess.process(reborn.context, Uri.parse(bean.actionUrl))
        reborn.adAutoTrackerClick(bean)
        reborn.requireView().findViewById<View>(ViewIds.ad_two_red_dot).visibility = View.GONE
        reborn.requireView().findViewById<QDUITagView>(ViewIds.ad_tag_two).visibility =
            View.GONE
        if (reborn.isShowRedPoint(bean)) {
            reborn.apply {
                setRedPoint(bean)
                clickGameRedPoint(bean)
                redDotClickTracker(position, bean.actionUrl, "adCard")
                checkMainRedPoint(headItems, adItems)
            }
        }
        AppClickTracker.trackView(v)
        AppMethodBeat.o(38399)
    }
}

private class AdCardThreeClickListener(
    private val bean: FindBean.HeadItemsBean,
    private val position: Int,
    context: Context,
    private val reborn: FindFragmentReborn
) : View.OnClickListener {

    override fun onClick(v: View) {
        AppMethodBeat.i(37149)
        ActionUrlProcess.process(reborn.context, Uri.parse(bean.actionUrl))
        reborn.adAutoTrackerClick(bean)
        reborn.requireView().findViewById<View>(ViewIds.ad_three_red_dot).visibility = View.GONE
        reborn.requireView().findViewById<QDUITagView>(ViewIds.ad_tag_three).visibility =
            View.GONE
        if (reborn.isShowRedPoint(bean)) {
            reborn.apply {
                setRedPoint(bean)
                clickGameRedPoint(bean)
                redDotClickTracker(position, bean.actionUrl, "adCard")
                checkMainRedPoint(headItems, adItems)
            }
        }
        AppClickTracker.trackView(v)
        AppMethodBeat.o(37149)
    }
}
