/*
 * A pager-indicator title view that draws one step of a training task: a connecting line, a button
 * that holds the step text, and a label. On selection, the button switches to state 0 and its box
 * grows to 36dp with 3dp padding. On deselection, the button returns to state 1 at 30dp with 2dp
 * padding. The line colour depends only on whether the index is at or below anchorIndex, so
 * setAnchorIndex should be called before the selection callbacks fire. Swipe progress is ignored,
 * so the view changes only when selection settles.
 */
package com.jaltelio.QDReader.ui.view.newuser

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.DensityUtil
import com.qd.ui.component.util.ColorUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class NewUserTrainingTaskIndicatorView(context: Context) : CommonPagerTitleView(context) {
    /**
     * These two fields cache the size last applied. They start at the deselected values, so the
     * first onDeselected call matches them and leaves the layout at its inflated size.
     */
    private var indicatorWidth: Int = DensityUtil.dpToPx(30)
    private var buttonPadding: Int = DensityUtil.dpToPx(2)
    private var lineView: View? = null
    private var buttonLayout: ViewGroup? = null
    private var qdButton: QDUIButton? = null
    var vLabel: TextView? = null

    /**
     * The default of 0 gives the first line colour to tab 0 only.
     */
    private var anchorIndex: Int = 0

    fun setAnchorIndex(anchor: Int) {
        this.anchorIndex = anchor
    }
    init {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.newusertrainingdetail_task_indicator_item_layout, null)
        setContentView(rootView)
        lineView = rootView.findViewById(R.id.vLine)
        buttonLayout = rootView.findViewById(R.id.layoutBtn)
        qdButton = rootView.findViewById(R.id.qdBtn)
        qdButton?.textView?.setPadding(0, DensityUtil.dpToPx(1), 0, 0)
        qdButton?.let { FontHelper.applyStyle(it.textView) }
        // State 1 is the deselected appearance, so every tab starts out looking unselected.
        qdButton?.setButtonState(1)
        vLabel = rootView.findViewById(R.id.tvLabel)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        qdButton?.setButtonState(1)
        setLineColor(index)
        resizeButtonLayout(DensityUtil.dpToPx(30), DensityUtil.dpToPx(2))
    }

    override fun onSelected(index: Int, totalCount: Int) {
        qdButton?.setButtonState(0)
        setLineColor(index)
        resizeButtonLayout(DensityUtil.dpToPx(36), DensityUtil.dpToPx(3))
    }

    private fun setLineColor(index: Int) {
        // For example, with anchorIndex 2, tabs 0 to 2 get color_ed424b and tab 3 onward gets
        // color_ffe9bd.
        lineView?.setBackgroundColor(ColorUtil.getColor(if (index <= anchorIndex) R.color.color_ed424b else R.color.color_ffe9bd))
    }

    // Skipped when the size and padding are already applied
    private fun resizeButtonLayout(width: Int, padding: Int) {
        if (indicatorWidth != width || buttonPadding != padding) {
            buttonLayout?.let { layout ->
                val layoutParams = layout.layoutParams as? ViewGroup.MarginLayoutParams
                layoutParams?.width = width
                layoutParams?.height = width
                // A 30dp box gets (36 − 30) / 2 = 3dp, which puts its centre at 18dp, the same as
                // a 36dp box with a margin of 0.
                layoutParams?.bottomMargin = (DensityUtil.dpToPx(36) - width) / 2
                layout.setPadding(padding, padding, padding, padding)
                indicatorWidth = width
                // The cache is updated only when buttonLayout exists, so a missing layout makes
                // every later call retry.
                buttonPadding = padding
            }
        }
    }

    override fun onEnter(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {}

    override fun onLeave(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {}

    /**
     * A null text leaves the button's current text unchanged.
     */
    fun setText(text: String?) {
        text?.run {
            qdButton?.setText(this)
        }
    }
}
