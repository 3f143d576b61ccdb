/*
 * Tab indicator that slides a rounded view sideways as the pager scrolls. onPositionDataProvide
 * stores the tab positions. Each onPageScrolled then picks a left edge for the current tab and the
 * next one, according to the mode chosen by setMode. It sets the indicator's start margin to a
 * point between the two, eased by an accelerating curve. The scroll-state and selection callbacks
 * do nothing, so the indicator moves only on scroll events.
 */
package com.qd.ui.component.widget.tab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.FrameLayout
import com.qd.ui.component.R
import com.qd.ui.component.util.resolveDimension
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.extensions.LayoutContainer
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

class RoundGradientIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle), IPagerIndicator, LayoutContainer {
    private var dataList: List<PositionData> = ArrayList()
    private var indicatorSize = resolveDimension(22)
    private val interpolator: Interpolator = AccelerateInterpolator()
    private var mode = 0

    init {
        AppMethodBeat.i(116146)
        DecelerateInterpolator()
        LayoutInflater.from(context).inflate(R.layout.view_round_indicator, this, true)
        AppMethodBeat.o(116146)
    }

    override val containerView: View?
        get() = this

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        AppMethodBeat.i(116116)
        this.dataList = dataList
        AppMethodBeat.o(116116)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        AppMethodBeat.i(116135)
        // There is nothing to align to until positions have been supplied. The exit mark is still
        // written before returning, so every entry mark stays paired.
        if (dataList.isEmpty()) {
            AppMethodBeat.o(116135)
            return
        }

        val current = FragmentContainerHelper.getImitativePositionData(dataList, position)
        val next = FragmentContainerHelper.getImitativePositionData(dataList, position + 1)

        val leftX: Float
        val leftX2: Float
        when (mode) {
            0 -> {
                leftX = (current.mLeft).toFloat()
                leftX2 = (next.mLeft).toFloat()

            }
            1 -> {
                leftX = (current.mContentLeft).toFloat()
                leftX2 = (next.mContentLeft).toFloat()
            }
            else -> {
                // Centres an indicatorSize-wide bar in the tab. For example, a tab with mLeft 100
                // and width 80, with an indicatorSize of 20, gives 100 + (80 − 20) / 2 = 130.
                leftX = (current.mLeft + (current.width() - indicatorSize) / 2).toFloat()
                leftX2 = (next.mLeft + (next.width() - indicatorSize) / 2).toFloat()
            }
        }

        val mIndicator = findViewById<QDUIRoundFrameLayout>(R.id.indicator)
        val layoutParams = mIndicator.layoutParams as LayoutParams
        // The offset is eased before blending. With leftX 130, leftX2 200 and positionOffset 0.5,
        // the accelerating curve gives 0.25, so the margin is 130 + 70 × 0.25 = 147.5, which
        // becomes 147.
        layoutParams.setMarginStart((leftX + (leftX2 - leftX) * interpolator.getInterpolation(positionOffset)).toInt())
        // Assigning the params back makes the view lay out again with the new margin.
        mIndicator.layoutParams = layoutParams
        AppMethodBeat.o(116135)
    }

    override fun onPageSelected(position: Int) {
    }

    /***
     * 绘制指示器的方式
     *
     * @param mode 0：与tab左边缘对齐
     * 1：与tab内容左边缘对齐
     * 2：按indicatorSize宽度在tab中居中
     */
    fun setMode(mode: Int) {
        AppMethodBeat.i(116141)
        if (mode == 2 || mode == 0 || mode == 1) {
            this.mode = mode
        } else {
            // Any value other than 0, 1 or 2 is rejected, and the exit mark is written before
            // throwing.
            val e = IllegalArgumentException("mode " + mode + " not supported.")
            AppMethodBeat.o(116141)
            throw e
        }
        AppMethodBeat.o(116141)
    }
}
