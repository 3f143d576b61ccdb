/*
 * Shows today's reading time on two ring dials, one for total time and one for VIP time, with
 * reward bubbles floating near dials whose time has been reached. bindData fills the texts, makes
 * the VIP reward list as long as the total one, clears old bubbles and passes each ring its dial
 * list and progress. Each ring reports dial positions through onDialChanged, which adds bubbles
 * after a short delay. The bubble map and isExpand are shared by binding, bubble creation and the
 * collapse toggle, which animates the card between two heights and hides or shows the bubbles.
 */
package com.jaltelio.QDReader.ui.view.readtime

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.TransferData
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity
import com.jaltelio.QDReader.repository.entity.readtime.RingDialBean
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.util.DensityUtils
import kotlin.math.max
import kotlin.math.min

class ReadTimeTodayCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QDUIRoundFrameLayout(context, attrs, defStyleAttr), RingProgressBar.DialChangedListener {

    private val tvTotalTime: TextView by lazy { findViewById(R.id.tvTotalTime) }
    private val tvVipTime: TextView by lazy { findViewById(R.id.tvVipTime) }
    private val progressBar: RingProgressBar by lazy { findViewById(R.id.pbRing) }
    private val progressBarVIP: RingProgressBar by lazy { findViewById(R.id.pbRingVip) }
    private val switchReadTime: QDUIRoundFrameLayout by lazy { findViewById(R.id.switchReadTime) }
    private val bubbleViewMap = HashMap<ReadTimeMainPageEntity.TodayReadBean.RewardsBean, ReadTimeBubbleView>()
    /**
     * Angle for each dial on the total ring, paired by index with rewardList entries; entries past
     * its six items get no dial.
     */
    private val progressBarAngle = intArrayOf(10, 45, 92, 143, 213, 300)
    /**
     * Progress values at dial boundaries. It has one more item than the angle table, so the last
     * item is the target for time beyond the final dial.
     */
    private val progressMap = intArrayOf(2, 16, 29, 43, 64, 88, 95)
    private val progressBarVIPAngle = intArrayOf(12, 50, 77, 135, 220, 290)
    private val progressVIPMap = intArrayOf(3, 18, 25, 41, 66, 87, 95)
    var onBubbleViewClickListener: OnBubbleViewClickListener? = null

    /**
     * Kept after binding because addBubbleView reads it later, from posted callbacks.
     */
    private var dataBean: ReadTimeMainPageEntity.TodayReadBean? = null
    private var isExpand = true
    /**
     * Expanded and collapsed card heights, used both by the delayed layout in bindData and by the
     * toggle animation.
     */
    private var fullSize = DensityUtils.dpToPx(285)
    private var lessSize = DensityUtils.dpToPx(56)

    private fun addBubbleView(bar: RingProgressBar?, index: Int, x: Int, y: Int) {
        AppMethodBeat.i(29383)
        // With no bound data the reached time is 0, so any reward time above 0 returns early
        // below.
        val allTime = dataBean?.let {
            if (bar == progressBar) {
                it.totalReadTime
            } else {
                it.vipReadTime
            }
        } ?: 0

        // A missing list entry gives Int.MAX_VALUE, which is always greater than allTime, so
        // nothing is added for it.
        val time =
            (if (bar === progressBar) dataBean?.rewardList?.getOrNull(index) else dataBean?.vipRewardList?.getOrNull(index))?.time
                ?: Int.MAX_VALUE

        // Bubbles only appear once the reading time has reached this dial
        if (time > allTime) {
            AppMethodBeat.o(29383)
            return
        }

        val packageId =
            (if (bar === progressBar) dataBean?.rewardList?.getOrNull(index) else dataBean?.vipRewardList?.getOrNull(index))?.packageId
                ?: 0L

        bar?.apply {
            if (bar === progressBar) {
                dataBean?.rewardList?.getOrNull(index)
            } else {
                dataBean?.vipRewardList?.getOrNull(index)
            }?.rewards?.forEachIndexed { subIndex, rewardBean ->
                if (rewardBean.hasPickUp == 1 || bubbleViewMap[rewardBean] != null) {
                    return@forEachIndexed
                }

                val view = ReadTimeBubbleView(context)
                // Branches are checked in order, so an amount of exactly 80 takes the largest
                // size, 40 to 79 the middle one, and anything below 40, negatives included, the
                // smallest.
                val size = when (rewardBean.amount) {
                    in 80..Int.MAX_VALUE -> intToPixels(84)
                    in 40..80 -> intToPixels(78)
                    else -> intToPixels(72)
                }
                val lp = FrameLayout.LayoutParams(size, size)
                if (bar === progressBar) {
                    // The bubble sits left of the dial point, by 0.8 of its size on the left half
                    // and 0.4 on the right, and each further reward of the same dial moves one
                    // full size right. With size 100, x 50 left of centre and subIndex 1,
                    // leftMargin is 50 - 80 + 100 = 70.
                    lp.leftMargin = (x - size.toFloat() * (if (x <= getCenterX()) 0.8f else 0.4f) + subIndex * size).toInt()
                    lp.topMargin = (y + size.toFloat() * (if (y <= getCenterY()) 0.2f else 0.4f)).toInt()
                } else {
                    // On the VIP ring further bubbles step half a size right and 20 units down, so
                    // bubbles of one dial overlap diagonally.
                    lp.leftMargin = (x - size.toFloat() * (if (x <= getCenterX()) 0.5f else 0.6f) + 0.5f * subIndex * size).toInt()
                    lp.topMargin = (y + size.toFloat() * 0.6f + subIndex * intToPixels(20)).toInt()
                }

                val unit = getUnit(rewardBean.type)
                view.setData(rewardBean.amount, unit)
                // The click listener keeps its own packageId, taken from this dial's list entry.
                view.setOnClickListener(BubbleViewClickListener(view, rewardBean, this@ReadTimeTodayCardView, packageId))

                addView(view, lp)
                view.startFloatingAnim()
                bubbleViewMap[rewardBean] = view
            }
        }
        AppMethodBeat.o(29383)
    }

    private fun bindProgressBar(
        pBar: RingProgressBar?,
        angleList: IntArray,
        pValueMap: IntArray,
        readTime: Int = 0,
        maxTime: Int = 1,
        rewardList: List<ReadTimeMainPageEntity.TodayReadBean.RewardListBean>?
    ) {
        AppMethodBeat.i(29517)
        pBar?.apply {
            // Despite its name, angle holds the interpolated progress value; 0 means the segment
            // holding readTime has not been found yet.
            var angle = 0
            var preTime = 0
            var prePercent = 0
            var nextPercent = pValueMap.getOrNull(0) ?: 0
            val dialList = ArrayList<RingDialBean>()
            rewardList?.forEachIndexed { index, bean ->
                if (index >= angleList.size) return@forEachIndexed
                bean ?: return@forEachIndexed
                // Joins each reward as amount plus unit with " + " between them; a null rewards
                // list gives an empty label.
                val bubbleText = bean.rewards?.fold("") { text, reward ->
                    "$text${if (text.isNotBlank()) " + " else ""}${reward.amount}${getUnit(reward.type)}"
                } ?: ""

                // Interpolate the progress within the segment that contains the reading time
                if (angle == 0 && readTime > 0 && readTime <= bean.time) {
                    if (bean.time > preTime) {
                        // Linear interpolation between the progress values of the previous and
                        // this dial. With progressMap, times 600 and 1800 and readTime 1200, the
                        // second entry gives 2 + 600 * 14 / 1200 = 9. The first segment runs from
                        // 0 at time 0 to the first map value.
                        angle = max(1, prePercent + (readTime - preTime) * (nextPercent - prePercent) / (bean.time - preTime))
                    }
                }

                dialList.add(
                    RingDialBean(
                        (bean.time / 60).toString(),
                        if (readTime >= bean.time) "" else bubbleText,
                        angleList[index]
                    )
                )
                prePercent = pValueMap[index]
                nextPercent = pValueMap[index + 1]
                preTime = bean.time
            }
            val progress = when {
                // Past the last dial, progress runs on from its map value towards the next one,
                // reaching it at maxTime; time above maxTime is capped there.
                angle == 0 && readTime > preTime -> {
                    prePercent + (
                        if (maxTime > preTime)
                            (min(readTime, maxTime) - preTime)
                                * (nextPercent - prePercent) / (maxTime - preTime)
                        else 0
                        )
                }
                else -> {
                    // Also reached when readTime is 0, which gives progress 0.
                    angle
                }
            }
            setProgress(progress)
            setDialList(dialList)
            invalidate()
        }
        AppMethodBeat.o(29517)
    }

    private fun getUnit(type: Int): String {
        AppMethodBeat.i(29536)
        // Reward type 1 selects one unit string; every other type selects the other.
        val res = (if (type == 1) R.string.ad6 else R.string.b21).let {
            context.getString(it)
        }
        AppMethodBeat.o(29536)
        return res
    }

    private fun removeBubbleViews() {
        AppMethodBeat.i(29459)
        bubbleViewMap.forEach {
            removeView(it.value)
        }
        bubbleViewMap.clear()
        AppMethodBeat.o(29459)
    }

    /**
     * Null data hides the whole card. Any other data is shown and rebuilt, and old bubbles are
     * dropped before the rings are bound again.
     */
    fun bindData(dataBean: ReadTimeMainPageEntity.TodayReadBean?) {
        AppMethodBeat.i(29445)
        this.dataBean = dataBean
        if (dataBean == null) {
            visibility = View.GONE
            AppMethodBeat.o(29445)
            return
        }

        visibility = View.VISIBLE

        // Both times are shown divided by 60; the total-time string also gets a white colour code.
        tvTotalTime.text = Html.fromHtml(
            context.getString(
                R.string.ddt,
                "#${"FFFFFF"}",
                dataBean.totalReadTime / 60
            )
        )
        tvVipTime.text = Html.fromHtml(
            context.getString(
                R.string.coq,
                dataBean.vipReadTime / 60
            )
        )

        // Pad the VIP list with time-only entries so both rings have the same dials
        if (dataBean.vipRewardList.size < dataBean.rewardList.size) {
            // Copies only the times of total-list entries past the end of the VIP list, so those
            // VIP dials match the total dials but carry no rewards. This changes the bound data
            // bean's own list.
            val defaultList = dataBean.rewardList.filterIndexed { index, _ ->
                index >= dataBean.vipRewardList.size
            }
            defaultList.forEach {
                dataBean.vipRewardList.add(
                    ReadTimeMainPageEntity.TodayReadBean.RewardListBean().apply {
                        time = it.time
                    }
                )
            }
            TransferData(Unit)
        }
        removeBubbleViews()
        bindProgressBar(progressBar, progressBarAngle, progressMap, dataBean.totalReadTime, dataBean.maxTime, dataBean.rewardList)
        bindProgressBar(progressBarVIP, progressBarVIPAngle, progressVIPMap, dataBean.vipReadTime, dataBean.maxTime, dataBean.vipRewardList)

        // If dial callbacks fired while binding, their 80 ms posts run before this 100 ms one, so
        // the bubble count below includes them. The card starts expanded only when at least one
        // bubble exists.
        postDelayed({
            AppMethodBeat.i(29351)
            isExpand = bubbleViewMap.size > 0

            if (!isExpand) {
                bubbleViewMap.forEach {
                    it.value.visibility = INVISIBLE
                }
            }

            // The parent must supply FrameLayout.LayoutParams, or this cast throws
            // ClassCastException; the toggle makes the same cast.
            val lp = layoutParams as FrameLayout.LayoutParams
            lp.height = if (isExpand) fullSize else lessSize
            layoutParams = lp
            switchReadTime.rotation = if (isExpand) 180.0f else 0.0f
            AppMethodBeat.o(29351)
        }, 100)
        AppMethodBeat.o(29445)
    }

    override fun onDialChanged(progressBar: RingProgressBar, index: Int, dialBean: RingDialBean) {
        AppMethodBeat.i(29354)
        // Bubbles are added after 80 ms rather than at once, and the dial point is copied now, at
        // callback time.
        postDelayed({ addBubbleView(progressBar, index, dialBean.point.x, dialBean.point.y) }, 80)
        AppMethodBeat.o(29354)
    }

    override fun onFinishInflate() {
        AppMethodBeat.i(29344)
        super.onFinishInflate()
        // Runs after inflation, so the lazy view lookups here and in bindData find their children.
        progressBar.setDialChangedListener(this)
        progressBarVIP.setDialChangedListener(this)

        switchReadTime.setOnClickListener {
            val lp = layoutParams as FrameLayout.LayoutParams

            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 1000
                interpolator = FastOutSlowInInterpolator()

                // The start and end values are taken from isExpand at click time, when the card
                // collapses if it is expanded and expands if it is collapsed.
                val startHeight = if (isExpand) fullSize else lessSize
                val deltaHeight = (if (isExpand) lessSize else fullSize) - startHeight
                val startRotate = if (isExpand) 180.0f else 0.0f
                val deltaRotate = (if (isExpand) 0.0f else 180.0f) - startRotate
                addUpdateListener {
                    AppMethodBeat.i(29359)
                    val value = it.animatedValue as Float
                    // Each frame sets height and arrow rotation along the same fraction, so they
                    // finish together after 1000 ms.
                    lp.height = (startHeight + deltaHeight * value).toInt()
                    layoutParams = lp
                    switchReadTime.rotation = startRotate + deltaRotate * value
                    AppMethodBeat.o(29359)
                }

                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                        AppMethodBeat.i(29470)

                        AppMethodBeat.o(29470)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        AppMethodBeat.i(29456)
                        // Collapsing hides bubbles only after the height has shrunk. isExpand
                        // flips here, at the end, not when the click happens.
                        if (isExpand) {
                            bubbleViewMap.forEach {
                                it.value.visibility = INVISIBLE
                            }
                        }
                        isExpand = !isExpand
                        AppMethodBeat.o(29456)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        AppMethodBeat.i(29463)

                        AppMethodBeat.o(29463)
                    }

                    override fun onAnimationStart(animation: Animator) {
                        AppMethodBeat.i(29441)
                        // Expanding shows bubbles at the start, so they appear while the card
                        // grows.
                        if (!isExpand) {
                            bubbleViewMap.forEach {
                                it.value.visibility = VISIBLE
                            }
                        }
                        AppMethodBeat.o(29441)
                    }
                })
                start()
            }
            AppClickTracker.trackView(it)
        }
        AppMethodBeat.o(29344)
    }

    interface OnBubbleViewClickListener {
        fun onBubbleViewClick(
            bubbleView: ReadTimeBubbleView,
            packageId: Long,
            reward: ReadTimeMainPageEntity.TodayReadBean.RewardsBean?
        )
    }

    /**
     * Reads the parent's listener at click time, so a listener set after the bubbles were created
     * still gets their clicks.
     */
    private class BubbleViewClickListener(
        val bubbleView: ReadTimeBubbleView,
        val bean: ReadTimeMainPageEntity.TodayReadBean.RewardsBean,
        val parent: ReadTimeTodayCardView,
        val packageId: Long
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            AppMethodBeat.i(29436)
            parent.onBubbleViewClickListener?.onBubbleViewClick(bubbleView, packageId, bean)
            AppClickTracker.trackView(v)
            AppMethodBeat.o(29436)
        }
    }

    init {
        AppMethodBeat.i(29568)
        AppMethodBeat.o(29568)
    }
}
