/*
 * Shows a weekly reading-time card with a total-minutes label, a progress bar and a row of reward
 * boxes placed along the bar at each box's time threshold. bindData hides the card on null input.
 * Otherwise it calls bindBox, which rebuilds the box views and returns the bar's maximum, then
 * sets the progress as a percentage of that maximum. A box that has been reached but not picked up
 * gets an endless rotating glow and a click listener that forwards to onBoxViewClickListener.
 * Those animators live in animatorMap, which each rebind clears and detaching from the window
 * cancels.
 */
package com.jaltelio.QDReader.ui.view.readtime

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import app.skin.SkinManager2

import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity

import kotlin.math.max

class ReadTimeWeekCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : QDUIRoundRelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Keyed by box view, with at most one animator per box, because startOpenAnimation skips boxes
     * that already have one.
     */
    private val animatorMap: HashMap<View, Animator> by lazy {
        hashMapOf<View, Animator>()
    }

    var onBoxViewClickListener: OnBoxViewClickListener? = null

    interface OnBoxViewClickListener {
        fun onBoxViewClick(v: View, dataBean: ReadTimeMainPageEntity.WeekReadBean.RewardListBeanX?)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * Cancels running glow rotations so the infinite animators stop once the card leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        animatorMap.forEach {
            if (it.value.isRunning) {
                it.value.cancel()
            }
        }
        super.onDetachedFromWindow()
    }

    /**
     * Starts only if the box has a glow image and no animator yet; one 360° turn takes 14 seconds
     * and repeats forever at constant speed.
     */
    private fun startOpenAnimation(boxView: View?) {
        if (boxView is ViewGroup && boxView.findViewById<ImageView>(R.id.ivImageBg) != null && animatorMap[boxView] == null) {
            ObjectAnimator.ofFloat(boxView.findViewById<ImageView>(R.id.ivImageBg), "rotation", 0f, 360f).apply {
                duration = 14000
                repeatCount = ObjectAnimator.INFINITE
                interpolator = LinearInterpolator()
            }.also {
                it.start()
                animatorMap[boxView] = it
            }
        }
    }

    /**
     * Cancels the box's rotation and swaps in the opened icon; the animator stays in the map until
     * the next bindBox.
     */
    fun stopOpenAnimation(boxView: View) {
        if (boxView is ViewGroup) {
            animatorMap[boxView]?.cancel()
            boxView.findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.vector_box_opened)
        }
    }

    fun bindData(dataBean: ReadTimeMainPageEntity.WeekReadBean?) {
        if (dataBean == null) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }
        // totalReadTime is divided by 60 with integer division for display, so 150 shows as 2.
        findViewById<TextView>(R.id.tvTime).text = Html.fromHtml(this.context?.getString(R.string.ddt, SkinManager2.getColor(R.color.a2_), (dataBean.totalReadTime / 60)))
        val maxWeekReadTime = bindBox(dataBean.totalReadTime, dataBean.rewardList)
        findViewById<ProgressBar>(R.id.pBar).apply {
            // Percent of the maximum, clamped so at least 2% shows: 600 of 1200 gives 50, 0 gives
            // 2 and 1500 gives 100.
            this.progress = (dataBean.totalReadTime * 100 / maxWeekReadTime).coerceIn(2, 100)
        }
    }

    /**
     * time values and totalReadTime share one unit; 20 * 60 is the maximum when the list is null
     * or its last entry is null.
     */
    private fun bindBox(totalReadTime: Int, boxList: List<ReadTimeMainPageEntity.WeekReadBean.RewardListBeanX?>?): Int {
        var maxWeekReadTime = 20 * 60
        animatorMap.values.forEach { it.cancel() }
        animatorMap.clear()
        findViewById<FrameLayout>(R.id.pBarTagContainer).removeAllViews()
        boxList?.let {
            // The last entry's time becomes the maximum, and max(1, …) keeps the later divisions
            // by it from dividing by zero.
            maxWeekReadTime = max(1, it.getOrNull(boxList.size - 1)?.time ?: maxWeekReadTime)
            boxList.forEach { dataBean ->
                if (dataBean == null) return@forEach
                val boxView = View.inflate(context, R.layout.readtime_week_card_pb_item_layout, null)
                // Reached thresholds get the glow background.
                if (totalReadTime >= dataBean.time) {
                    boxView.findViewById<ImageView>(R.id.ivImageBg).setImageResource(R.drawable.vector_guangmang)
                }
                // hasPickUp 1 shows an opened box; any other value shows closed if the threshold
                // is reached, else unable.
                val resId = when (dataBean.hasPickUp) {
                    1 -> R.drawable.vector_box_opened
                    else -> {
                        if (totalReadTime >= dataBean.time) R.drawable.vector_box_closed else R.drawable.vector_box_unable
                    }
                }
                boxView.findViewById<ImageView>(R.id.ivImage).setImageResource(resId)
                boxView.findViewById<TextView>(R.id.tvDesc).text = "${dataBean.time / 60}${boxView.context.getString(R.string.alw)}"
                boxView.findViewById<TextView>(R.id.tvGift).text = "${dataBean.reward}${if (dataBean.memberReward.isNotBlank()) "\n${dataBean.memberReward}" else ""}"
                val boxViewW = 88.intToPixels()
                val pBarW = ScreenUtil.getScreenWidth() - 56.intToPixels()
                val pBarTagLp: FrameLayout.LayoutParams = FrameLayout.LayoutParams(boxViewW, LayoutParams.WRAP_CONTENT)
                // centre the box over its position on the progress bar
                pBarTagLp.leftMargin = pBarW * dataBean.time / maxWeekReadTime - (boxViewW / 2)
                // Only reached boxes that are not yet picked up animate and accept clicks.
                if (dataBean.hasPickUp == 0 && totalReadTime >= dataBean.time) {
                    startOpenAnimation(boxView)
                    boxView.setOnClickListener {
                        onBoxViewClickListener?.onBoxViewClick(boxView, dataBean)
                    }
                }
                findViewById<FrameLayout>(R.id.pBarTagContainer).addView(boxView, pBarTagLp)
            }
        }
        return maxWeekReadTime
    }
}
