/*
 * Wraps a tab-bar pager title view in a frame and adds an optional tag badge, subtitle, bottom
 * image or custom view around it. setPagerTitleView picks one of two layouts. If no custom view
 * has been set, the title goes first in a vertical column, above the subtitle and the image, with
 * the tag laid over the frame. If a custom view has been set, the title and that view sit side by
 * side in a horizontal row. setCustomView and setCustomViewLayoutParam therefore have to be called
 * before setPagerTitleView. Selection and scroll callbacks go to the wrapped title, and they also
 * scale the image or widen the custom row.
 */
package com.jaltelio.QDReader.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.ScalePagerTitleView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.core.util.isNullOrEmpty
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class QDPagerTitleViewAdWrapper @JvmOverloads constructor(context: Context) : FrameLayout(context),
    IPagerTitleView {
    private var customLayoutParams: LayoutParams? = null
    private var customView: View? = null
    /**
     * Width of the custom row, measured when it is attached; onSelected and onDeselected derive
     * the row's width from it.
     */
    private var customWidth = 0

    /**
     * Bounds for the bottom image's scale while the page scrolls, mapped linearly from the enter
     * or leave fraction.
     */
    private val maxScale = 1.15f
    private val minScale = 1.0f
    private val interpolator: Interpolator = LinearInterpolator()

    /**
     * Compared by identity in setPagerTitleView, so passing the same view again does nothing.
     */
    var tvTitle: IPagerTitleView? = null

    /**
     * Starts INVISIBLE; updateContent later sets it to VISIBLE or GONE.
     */
    private val tvTagLazy: Lazy<TextView> = lazy {
        TextView(context).apply {
            setTextColor(getThemeColor(R.color.aj))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            setPadding(intToPixels(4), 0, intToPixels(4), 0)
            setMaxLines(1)
            setEllipsize(TextUtils.TruncateAt.END)
            gravity = Gravity.CENTER
            visibility = View.INVISIBLE
            setBackgroundResource(R.drawable.w1)
        }
    }

    private val tvTag: TextView by tvTagLazy

    private val linearLayoutLazy: Lazy<LinearLayout> = lazy {
        LinearLayout(context).also {
            it.orientation = LinearLayout.VERTICAL
            it.gravity = Gravity.CENTER
        }
    }

    private val linearLayout: LinearLayout by linearLayoutLazy

    private val customLayoutLazy: Lazy<LinearLayout> = lazy {
        LinearLayout(context).also {
            it.orientation = LinearLayout.HORIZONTAL
            it.gravity = Gravity.CENTER
        }
    }

    private val customLayout: LinearLayout by customLayoutLazy

    private val tvSubTitleLazy: Lazy<ScalePagerTitleView> = lazy {
        ScalePagerTitleView(context).apply {
            setSelectedColor(getThemeColor(R.color.zm))
            setNormalColor(getThemeColor(R.color.zm))
            setTextColor(getThemeColor(R.color.zm))
            setTextSize(intToPixels(10).toFloat())
            visibility = View.GONE
        }
    }

    private val tvSubTitle by tvSubTitleLazy

    private val ivBottomLazy: Lazy<ImageView> = lazy {
        ImageView(context).also {
            it.scaleType = ImageView.ScaleType.CENTER_INSIDE
            it.visibility = View.GONE
        }
    }

    private val ivBottom by ivBottomLazy

    /**
     * Turned off so that the image, scaled up to 1.15, and the offset tag can draw past their own
     * bounds.
     */
    init {
        AppMethodBeat.i(30207)
        clipChildren = false
        clipToPadding = false
        AppMethodBeat.o(30207)
    }

    /**
     * Each lazily built child can have only one parent, so this may run only once per wrapper;
     * setPagerTitleView inserts the title at index 0 afterwards. The tag is added to the frame
     * after the column, so it draws above it.
     */
    private fun buildLayout() {
        AppMethodBeat.i(30085)
        val linearLayout = linearLayout
        val tvSubTitle = tvSubTitle
        val subTitleParams = LayoutParams(LayoutParams.WRAP_CONTENT, intToPixels(18))
        subTitleParams.topMargin = intToPixels(4)
        linearLayout.addView(tvSubTitle, subTitleParams)
        linearLayout.addView(ivBottom, LayoutParams(intToPixels(72), intToPixels(26)))

        val titleParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        titleParams.gravity = Gravity.CENTER
        addView(linearLayout, titleParams)

        addView(tvTag, LayoutParams(LayoutParams.WRAP_CONTENT, intToPixels(14)))

        AppMethodBeat.o(30085)
    }

    fun updateContent(tag: String?, bottomText: String?, imageUrl: String?) {
        AppMethodBeat.i(30112)
        // The tag's margins are set only once it has been added by buildLayout; in the custom-row
        // layout its params are null, and only its text and visibility change.
        tvTag.visibility = if (tag.isNullOrEmpty()) {
            View.GONE
        } else {
            tvTag.text = tag
            (tvTag.layoutParams as? MarginLayoutParams)?.let {
                it.topMargin = intToPixels(2)
                // This is 0 before the first layout pass, so the offset then rests on the text
                // width alone.
                val firstWidth = width
                // If the title is not a TextView, the text width counts as 0 and the tag starts at
                // the frame's center.
                val firstTextWidth = (tvTitle as? TextView)?.let { firstPagerTitle ->
                    val paint = firstPagerTitle.paint
                    paint?.measureText(firstPagerTitle.text?.toString() ?: "")
                } ?: 0f
                // Place the tag at the right end of the centered title text
                it.leftMargin = firstWidth / 2 + firstTextWidth.toInt() / 2 - intToPixels(2)

                val tagWidth = tvTag.paint?.measureText(tag ?: "")?.toInt() ?: 0
                // The 12 dp added to the text width leaves room for the 4 dp side padding set on
                // the tag.
                it.width = tagWidth + intToPixels(12)
                requestLayout()
            }
            View.VISIBLE
        }
        tvSubTitle.visibility = if (bottomText.isNullOrEmpty()) {
            View.GONE
        } else {
            tvSubTitle.text = bottomText
            View.VISIBLE
        }

        // The image takes the place of the title only when no subtitle is shown
        ivBottom.visibility = if (!imageUrl.isNullOrEmpty() && tvSubTitle.visibility != View.VISIBLE) {
            // Hides the title while the image is shown; the else branch makes it visible again, so
            // repeated updates can switch between the two.
            tvTitle?.let {
                if (it is View) {
                    it.visibility = View.GONE
                }
            }
            YWImageLoader.loadImage(
                ivBottom,
                imageUrl ?: "",
                R.drawable.wg,
                R.drawable.wg
            )
            View.VISIBLE
        } else {
            (tvTitle as? View)?.visibility = View.VISIBLE
            View.GONE
        }

        AppMethodBeat.o(30112)
    }

    fun setDarkImageUrl(darkImageUrl: String?) {
    }

    fun setPagerTitleView(pagerTitleView: IPagerTitleView) {
        AppMethodBeat.i(30076)
        // A different title replaces the reference, but the earlier title view is not removed from
        // the layout here.
        if (pagerTitleView !== tvTitle) {
            tvTitle = pagerTitleView
            (pagerTitleView as? View)?.let { titleUnit ->
                if (customView == null) {
                    buildLayout()
                    // Index 0 puts the title above the subtitle and image that buildLayout already
                    // added.
                    linearLayout.addView(titleUnit, 0)
                } else {
                    customLayout.addView(titleUnit, 0)
                    // The custom view is added only when layout params were also set; without
                    // them, the row holds just the title.
                    customLayoutParams?.let { customView?.let { view ->
                        customLayout.addView(view, it)
                    }
                    }
                    addView(customLayout)
                    // Records the row's natural width as the base for the select and deselect
                    // resizing.
                    customLayout.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    customWidth = customLayout.measuredWidth
                }
            }
        }
        AppMethodBeat.o(30076)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        AppMethodBeat.i(30171)
        tvTitle?.onDeselected(index, totalCount)
        customView?.let {
            // Puts the row back to its measured width.
            val params = customLayout.layoutParams.apply {
                width = customWidth
            }
            customLayout.layoutParams = params
        }
        AppMethodBeat.o(30171)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        AppMethodBeat.i(30160)
        tvTitle?.onSelected(index, totalCount)
        customView?.let {
            val params =
                customLayout.layoutParams.apply { width = (customWidth * 1.25f).toInt() }
            customLayout.layoutParams = params
        }
        AppMethodBeat.o(30160)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        AppMethodBeat.i(30195)
        tvTitle?.onEnter(index, totalCount, enterPercent, leftToRight)
        if (ivBottom.visibility == View.VISIBLE) {
            // Grows from minScale to maxScale as the page enters: 0 gives 1.0, 0.5 gives 1.075 and
            // 1 gives 1.15.
            val scale = minScale + (maxScale - minScale) * interpolator.getInterpolation(enterPercent)
            ivBottom.also {
                it.scaleX = scale
                it.scaleY = scale
                // The pivot is half the width and height, found by a right shift, so the image
                // scales about its center.
                it.pivotX = (it.width shr 1).toFloat()
                it.pivotY = (it.height shr 1).toFloat()
            }
        }
        AppMethodBeat.o(30195)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        AppMethodBeat.i(30181)
        tvTitle?.onLeave(index, totalCount, leavePercent, leftToRight)
        if (ivBottom.visibility == View.VISIBLE) {
            // The reverse of onEnter: 0 gives 1.15 and 1 gives 1.0.
            val scale = maxScale + (minScale - maxScale) * interpolator.getInterpolation(leavePercent)
            ivBottom.also {
                it.scaleX = scale
                it.scaleY = scale
                it.pivotX = (it.width shr 1).toFloat()
                it.pivotY = (it.height shr 1).toFloat()
            }
        }
        AppMethodBeat.o(30181)
    }

    fun setCustomView(customView: View) {
        AppMethodBeat.i(30125)
        // Only stored here; it affects the layout only if set before setPagerTitleView.
        this.customView = customView
        AppMethodBeat.o(30125)
    }

    fun setCustomViewLayoutParam(layoutParams: LayoutParams) {
        AppMethodBeat.i(30132)
        this.customLayoutParams = layoutParams
        AppMethodBeat.o(30132)
    }

    fun setCustomViewListener(listener: View.OnClickListener) {
        AppMethodBeat.i(30139)
        // Does nothing unless setCustomView was called first.
        customView?.setOnClickListener(listener)
        AppMethodBeat.o(30139)
    }
}
