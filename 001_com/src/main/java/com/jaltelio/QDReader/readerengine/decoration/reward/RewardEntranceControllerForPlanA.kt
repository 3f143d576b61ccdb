/*
 * Shows one reward banner inside the reader's FrameLayout and keeps it in step with page state and
 * theme. show inflates the view once and caches it in mCachedView. It then inserts the view just
 * before the menu view, so the menu still draws over it. isShow, updateLayout, onThemeChanged and
 * hide all test or act on that cached view. updateUI reads mData rather than its argument, so show
 * stores the data before the first UI pass. hide detaches the view and clears the cache, so a
 * later show can build it again, and then notifies the hide listener.
 */
package com.jaltelio.QDReader.readerengine.decoration.reward

import android.app.Activity
import android.content.res.Configuration
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.qd.ui.component.util.ColorHelper
import com.jaltelio.QDReader.abtest.ABTestSwitches
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.core.util.NotchHelper
import com.jaltelio.QDReader.core.util.PixelUtil
import com.jaltelio.QDReader.readerengine.controller.ReaderController
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager
import com.jaltelio.QDReader.readerengine.view.menu.QDReaderMenuView
import com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollPageView
import com.jaltelio.QDReader.repository.entity.CheckReaderRewardEntranceResult
import com.jaltelio.QDReader.readerengine.DimenResources as DimenRes2
import com.jaltelio.QDReader.res.LayoutRes2
import com.jaltelio.QDReader.res.ViewIds
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

class RewardEntranceControllerForPlanA : RewardEntranceController {

    /**
     * Set only by show and kept after hide. It is replaced on the next successful show.
     */
    private var mData: CheckReaderRewardEntranceResult? = null
    /**
     * Called on every hide, even when no banner was attached.
     */
    private var mHideListener: (() -> Unit)? = null
    /**
     * Non-null exactly while a banner built by show exists, so it doubles as the shown flag.
     */
    private var mCachedView: View? = null

    /**
     * The book id is ignored; nothing in this variant is tracked per book.
     */
    override fun setBookId(bookId: Long) = Unit

    override fun show(parent: ViewGroup, data: CheckReaderRewardEntranceResult, click: (View) -> Unit) {
        AppMethodBeat.i(85485)
        // A second show while a banner exists changes nothing, not even mData, until hide clears
        // the cache.
        if (mCachedView != null) {
            AppMethodBeat.o(85485)
            return
        }
        // The layout params below are FrameLayout ones, so any other parent gets no banner and no
        // state change.
        if (parent !is FrameLayout) {
            AppMethodBeat.o(85485)
            return
        }
        // Stored before updateUI, because updateUI styles from mData and not from the argument.
        mData = data
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes2.item_reward_entrance_a, parent, false)
        mCachedView = view
        view.setOnClickListener(ResultClickListener(click))
        updateUI(view)

        // This is the menu view's index, or -1 when there is none, which makes addView append at
        // the end.
        val insertIndex = findInsertIndex(parent)
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                parent.resources.getDimensionPixelSize(DimenRes2.length_20))
        // Scans RelativeLayout children for a ScrollPageView head view. If several match, the last
        // one's drawTimeRight wins; with none, the right margin stays 0.
        if (QDReaderUserSetting.getInstance().pageSwitch == 6) {
            var tailViewDrawTimeRight = 0f
            var count = parent.childCount
            for (i in 0 until count) {
                val child = parent.getChildAt(i)
                if (child is RelativeLayout) {
                    var childCount = (child as ViewGroup).childCount
                    for (j in 0 until childCount) {
                        val tailViewParent = child.getChildAt(j)
                        if (tailViewParent is ScrollPageView) {
                            val tailViewHolder = tailViewParent.headView
                            tailViewHolder?.let { tailViewDrawTimeRight = it.drawTimeRight }
                        }
                    }
                }
            }
            // In this mode the banner hangs top-right, and its right margin is taken from the head
            // view's drawTimeRight.
            lp.gravity = Gravity.RIGHT or Gravity.TOP
            if (QDReaderUserSetting.getInstance().screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // the right margin of reward entrance view
                lp.rightMargin = tailViewDrawTimeRight.toInt()

                // address to notch screen layout of reward entrance view
                if (NotchHelper.hasNotch(view.context as Activity)) {
                    // If getNotchInsets returns null, the top margin stays 0; otherwise it is the
                    // notch top plus PixelUtil.intToPixels(4).
                    NotchHelper.getNotchInsets(view.context as Activity)?.let { notchRect ->
                        lp.topMargin = notchRect.top + PixelUtil.intToPixels(4)
                    }
                } else {
                    lp.topMargin = PixelUtil.intToPixels(4)
                }
            } else {
                // Outside portrait, the right margin and notch handling are skipped and only a
                // fixed top margin is set.
                lp.topMargin = parent.resources.getDimensionPixelSize(DimenRes2.length_4)
            }
        } else {
            // Other page modes centre the banner at the bottom, and updateLayout later retunes
            // this bottom margin per page.
            lp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            lp.bottomMargin = parent.resources.getDimensionPixelSize(DimenRes2.length_16)
        }
        parent.addView(view, insertIndex, lp)
        AppMethodBeat.o(85485)
    }

    /**
     * The first matching branch wins, so scroll mode (compact) beats a finished book (raised)
     * and both beat the mid-page check. For example, scroll mode plus mid page gives length_8,
     * not length_68.
     */
    override fun updateLayout(qdController: ReaderController) {
        AppMethodBeat.i(85493)
        if (isShow()) {
            mCachedView?.apply {
                // Safe to cast, since show always attaches the view with FrameLayout.LayoutParams,
                // which are margin params.
                val lp = layoutParams as ViewGroup.MarginLayoutParams
                val originBottomMargin = lp.bottomMargin
                val newBottomMargin = when {
                    qdController.canScroll() -> resources.getDimensionPixelSize(DimenRes2.length_8)
                    qdController.isFinished -> resources.getDimensionPixelSize(DimenRes2.length_76)
                    isMidPage(qdController) -> resources.getDimensionPixelSize(DimenRes2.length_68)
                    else -> resources.getDimensionPixelSize(DimenRes2.length_8)
                }
                // A layout pass is requested only when the margin really changes, so repeated
                // calls on the same page cost nothing.
                if (newBottomMargin != originBottomMargin) {
                    lp.bottomMargin = newBottomMargin
                    requestLayout()
                }
            }
        }
        AppMethodBeat.o(85493)
    }

    override fun onThemeChanged() {
        AppMethodBeat.i(85513)
        if (isShow()) {
            // updateUI re-reads colours from the theme manager, so restyling the cached view is
            // enough for a theme switch.
            mCachedView?.apply {
                updateUI(this)
            }
        }
        AppMethodBeat.o(85513)
    }

    override fun isShow(): Boolean {
        return mCachedView != null
    }

    override fun hide() {
        AppMethodBeat.i(85538)
        // The view is removed from whatever parent holds it now, and clearing the cache lets the
        // next show inflate a fresh one.
        mCachedView?.apply {
            (parent as? ViewGroup)?.removeView(this)
            mCachedView = null
        }

        // Runs whether or not a banner was removed.
        mHideListener?.invoke()
        AppMethodBeat.o(85538)
    }

    override fun setHideListener(listener: (() -> Unit)?) {
        mHideListener = listener
    }

    /**
     * Returns the first QDReaderMenuView's index. Inserting there puts the banner just before the
     * menu in drawing order, so the menu stays on top.
     */
    private fun findInsertIndex(parent: ViewGroup): Int {
        AppMethodBeat.i(85501)
        val size = parent.childCount
        for (i in 0 until size) {
            if (parent.getChildAt(i) is QDReaderMenuView) {
                AppMethodBeat.o(85501)
                return i
            }
        }
        AppMethodBeat.o(85501)
        return -1
    }

    private fun isMidPage(qdController: ReaderController): Boolean {
        AppMethodBeat.i(85508)
        // A null current page counts as not mid-page, so updateLayout falls through to its default
        // margin.
        if (qdController.currentPageItem != null) {
            val result = qdController.currentPageItem.pageType == QDRichPageType.PAGE_TYPE_MID_PAGE
            AppMethodBeat.o(85508)
            return result
        }
        AppMethodBeat.o(85508)
        return false
    }

    private fun updateUI(rootView: View) {
        AppMethodBeat.i(85530)
        val tvTitle = rootView.findViewById<TextView>(ViewIds.tvTitle)
        val ivIcon = rootView.findViewById<ImageView>(ViewIds.ivIcon)
        // Without data nothing is styled, not even the background; the views are only looked up.
        mData?.apply {
            val fontColor = QDReaderThemeManager.getInstance().fontColor
            val bgColor = QDReaderThemeManager.getInstance().backgroundLightColor
            rootView.setBackgroundColor(bgColor)

            val ssb = SpannableStringBuilder()
            val float50Color = ColorHelper.withAlphaFraction(fontColor, 0.5f)
            // The title joins text1, text2 and text3. The outer parts use the font colour at half
            // alpha, and the middle uses the full colour unless abTest is 3. For example, "a",
            // "b", "c" shows "abc" with only "b" fully opaque.
            ssb.append(createColorSpan(float50Color, text1))
            ssb.append(createColorSpan(if (abTest == 3) float50Color else fontColor, text2))
            ssb.append(createColorSpan(float50Color, text3))
            tvTitle.text = ssb
            // When abTest is 3, the spanned title is overwritten with the switch's text, and the
            // icon is loaded from the switch's URL.
            if (abTest == 3) {
                tvTitle.text = ABTestSwitches.getIconAdText()
                val url: String? = ABTestSwitches.getIconAdIcon()
                YWImageLoader.loadImage(ivIcon, url)
            }
        }
        AppMethodBeat.o(85530)
    }

    private fun createColorSpan(color: Int, text: CharSequence): SpannableString {
        AppMethodBeat.i(85533)
        val ss = SpannableString(text)
        // The span covers the whole part. EXCLUSIVE_EXCLUSIVE keeps text added at either edge from
        // taking this colour, so each appended part keeps its own colour.
        ss.setSpan(ForegroundColorSpan(color), 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        AppMethodBeat.o(85533)
        return ss
    }
}
