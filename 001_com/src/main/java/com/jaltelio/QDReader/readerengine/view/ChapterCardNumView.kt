/*
 * A counter widget with minus and add buttons. The buttons step mCurrentNum within minNum to
 * maxNum, refresh the tinted icons and the text, and notify changeListener. Calling setMaxNum
 * changes the upper bound and refreshes the display.
 */
package com.jaltelio.QDReader.readerengine.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.qd.ui.component.util.DrawableTintHelper
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.readerengine.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.view_chapter_card_num.*

class ChapterCardNumView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), LayoutContainer {

    // Kotlin Android Extensions resolves the synthetic views, such as tvCount, through this
    // container.
    override val containerView: View?
        get() = rootView

    private var minNum: Int = 1
    private var maxNum: Int = 5
    var mCurrentNum: Int = 1

    var changeListener: (() -> Unit)? = null

    init {
        TrackingLayoutInflater.from(context).inflate(R.layout.view_chapter_card_num, this, true)

        FontHelper.applyFont(tvCount)

        // Runs once after inflation so the icons and text match the starting count of 1 before any
        // click happens.
        updateButtons()
        layoutMinus.setOnClickListener {
            // At the lower bound a click does nothing. The listener only fires when the count
            // actually moves.
            if (mCurrentNum > minNum) {
                mCurrentNum--
                updateButtons()
                changeListener?.invoke()
            }
        }
        layoutAdd.setOnClickListener {
            if (mCurrentNum < maxNum) {
                mCurrentNum++
                updateButtons()
                changeListener?.invoke()
            }
        }
    }

    // mCurrentNum is not clamped here. If the count is 5 and the max is set to 3, it stays 5, the
    // add icon turns grey, and minus can still lower it.
    fun setMaxNum(count: Int) {
        maxNum = count
        updateButtons()
    }

    // The light grey tint marks a button whose bound is reached, and the dark tint marks a usable
    // one. For example, with a count of 1 and a max of 5, minus is light and add is dark.
    private fun updateButtons() {
        if (mCurrentNum <= minNum) {
            DrawableTintHelper.setTintedDrawable(context, minusBtn, R.drawable.vector_jianhao, R.color.surface_gray_300)
        } else {
            DrawableTintHelper.setTintedDrawable(context, minusBtn, R.drawable.vector_jianhao, R.color.surface_gray_700)
        }
        if (mCurrentNum >= maxNum) {
            DrawableTintHelper.setTintedDrawable(context, addBtn, R.drawable.vector_tianjia_xiao, R.color.surface_gray_300)
        } else {
            DrawableTintHelper.setTintedDrawable(context, addBtn, R.drawable.vector_tianjia_xiao, R.color.surface_gray_700)
        }
        tvCount.text = mCurrentNum.toString()
    }
}
