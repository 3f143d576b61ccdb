/*
 * Shows a reward banner at the bottom-end of the reader's FrameLayout, with a close button and a
 * book id used for click tracking. show inflates once and caches the view. It wires the body to
 * the caller's callback and the close icon to hide, a tracking event and a config fetch. It then
 * inserts the view before the menu view. updateLayout moves the bottom margin by page state and
 * onThemeChanged recolours the banner. hide detaches the view and clears the cache, so show can
 * rebuild it.
 */
package com.jaltelio.QDReader.readerengine.decoration.reward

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
import android.widget.TextView
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.readerengine.controller.ReaderController
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager
import com.jaltelio.QDReader.readerengine.view.menu.QDReaderMenuView
import com.jaltelio.QDReader.repository.entity.CheckReaderRewardEntranceResult
import com.jaltelio.QDReader.readerengine.DimenResources as DimenRes2
import com.jaltelio.QDReader.res.LayoutRes2
import com.jaltelio.QDReader.res.ViewIds
import com.tencent.matrix.trace.core.AppMethodBeat

class RewardEntranceControllerForPlanB : RewardEntranceController {

    private var mData: CheckReaderRewardEntranceResult? = null
    private var mHideListener: (() -> Unit)? = null
    private var mCachedView: View? = null
    /**
     * Stays 0 until setBookId is called. The close handler reads it at click time, not at show
     * time, so later updates are picked up.
     */
    private var mBookId : Long = 0L

    override fun setBookId(bookId: Long) {
        mBookId = bookId
    }

    override fun show(parent: ViewGroup, data: CheckReaderRewardEntranceResult, c: (View) -> Unit) {
        AppMethodBeat.i(82247)
        // While a banner exists, show returns at once and the new data and callback are dropped.
        if (mCachedView != null) {
            AppMethodBeat.o(82247)
            return
        }
        if (parent !is FrameLayout) {
            AppMethodBeat.o(82247)
            return
        }
        mData = data
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes2.item_reward_entrance_b, parent, false)
        mCachedView = view
        (view as? QDUIRoundLinearLayout)?.setChangeAlphaWhenPress(false)
        updateUI(view)

        // Used without a null check, so the inflated layout must contain ivClose.
        val close = view.findViewById<ImageView>(ViewIds.ivClose)
        view.setOnClickListener(CallbackClickListener(c))
        // Closing calls hide first, so the view is already detached and the hide listener has run
        // before tracking and the fetch start.
        close.setOnClickListener {
            AppMethodBeat.i(90373)
            hide()
            val item: AutoTrackerItem = AutoTrackerItem.Builder()
                .setPn("QDReaderActivity")
                .setPdt("1")
                .setPdid(mBookId.toString())
                .setCol("jilivideo")
                .setBtn("ivClose")
                .setAbtest("b")
                .setEx1("41")
                .setEx2("9070268837520422")
                .buildClick()
            AutoTracker.track(item)

            // The fetch is started for its side effects only; this handler uses nothing it
            // returns.
            RewardEntranceManager.getInstance().fetchRewardConfig(("1900").toInt()).subscribe()
            AppClickTracker.trackView(it)
            AppMethodBeat.o(90373)
        }

        val insertIndex = findInsertIndex(parent)
        // Fixed height with content width, placed bottom-end with a starting bottom margin that
        // updateLayout later replaces.
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                parent.resources.getDimensionPixelSize(DimenRes2.length_36))
        lp.gravity = Gravity.BOTTOM or Gravity.END
        lp.bottomMargin = parent.resources.getDimensionPixelSize(DimenRes2.length_48)
        parent.addView(view, insertIndex, lp)
        AppMethodBeat.o(82247)
    }

    override fun updateLayout(qdController: ReaderController) {
        AppMethodBeat.i(82252)
        if (isShow()) {
            mCachedView?.apply {
                val lp = layoutParams as ViewGroup.MarginLayoutParams
                val originBottomMargin = lp.bottomMargin
                // The first matching branch wins: scroll mode beats a finished book, which beats
                // mid page. For example, a finished book that is not in scroll mode gets
                // length_76, and an ordinary page gets length_40.
                val newBottomMargin = when {
                    qdController.canScroll() -> resources.getDimensionPixelSize(DimenRes2.length_8)
                    qdController.isFinished -> resources.getDimensionPixelSize(DimenRes2.length_76)
                    isMidPage(qdController) -> resources.getDimensionPixelSize(DimenRes2.length_84)
                    else -> resources.getDimensionPixelSize(DimenRes2.length_40)
                }
                // A relayout is requested only when the margin actually changes.
                if (newBottomMargin != originBottomMargin) {
                    lp.bottomMargin = newBottomMargin
                    requestLayout()
                }
            }
        }
        AppMethodBeat.o(82252)
    }

    override fun onThemeChanged() {
        AppMethodBeat.i(82261)
        if (isShow()) {
            // Colours come from the theme manager inside updateUI, so recolouring the cached view
            // applies the new theme.
            mCachedView?.apply {
                updateUI(this)
            }
        }
        AppMethodBeat.o(82261)
    }

    override fun isShow(): Boolean {
        return mCachedView != null
    }

    override fun hide() {
        AppMethodBeat.i(82269)
        // Detaches from the current parent and clears the cache, so the next show inflates a new
        // view.
        mCachedView?.apply {
            (parent as? ViewGroup)?.removeView(this)
            mCachedView = null
        }
        // Called even if nothing was shown.
        mHideListener?.invoke()
        AppMethodBeat.o(82269)
    }

    override fun setHideListener(listener: (() -> Unit)?) {
        mHideListener = listener
    }

    private fun findInsertIndex(parent: ViewGroup): Int {
        AppMethodBeat.i(82256)
        val size = parent.childCount
        for (i in 0 until size) {
            // Returns the first menu view's index, so the banner goes before it in drawing order;
            // -1 makes addView append.
            if (parent.getChildAt(i) is QDReaderMenuView) {
                AppMethodBeat.o(82256)
                return i
            }
        }
        AppMethodBeat.o(82256)
        return -1
    }

    private fun isMidPage(qdController: ReaderController): Boolean {
        AppMethodBeat.i(82259)
        // A null current page is treated as not mid-page.
        if (qdController.currentPageItem != null) {
            val result = qdController.currentPageItem.pageType == QDRichPageType.PAGE_TYPE_MID_PAGE
            AppMethodBeat.o(82259)
            return result
        }
        AppMethodBeat.o(82259)
        return false
    }

    private fun updateUI(rootView: View) {
        AppMethodBeat.i(82265)
        val tvTitle = rootView.findViewById<TextView>(ViewIds.tvTitle)
        val ivIcon = rootView.findViewById<ImageView>(ViewIds.ivIcon)
        val ivClose = rootView.findViewById<ImageView>(ViewIds.ivClose)

        // The background and icon tints are set even when mData is null; only the title depends on
        // the data.
        val bgColor = QDReaderThemeManager.getInstance().backgroundLightColor
        rootView.setBackgroundColor(bgColor)

        ivIcon.setColorFilter(QDReaderThemeManager.getInstance().highLightColor)
        ivClose.setColorFilter(QDReaderThemeManager.getInstance().fontColor)

        mData?.apply {
            // The title always follows one pattern: text1 and text3 at half-alpha font colour, and
            // text2 at full font colour.
            val ssb = SpannableStringBuilder()
            val fontColor = QDReaderThemeManager.getInstance().fontColor
            val float50Color = ColorHelper.withAlphaFraction(fontColor, 0.5f)
            ssb.append(createColorSpan(float50Color, text1))
            ssb.append(createColorSpan(fontColor, text2))
            ssb.append(createColorSpan(float50Color, text3))
            tvTitle.text = ssb
        }
        AppMethodBeat.o(82265)
    }

    private fun createColorSpan(color: Int, text: CharSequence): SpannableString {
        AppMethodBeat.i(82268)
        val ss = SpannableString(text)
        // Each part is coloured across its whole length, and the exclusive flags keep neighbouring
        // appended parts from taking the colour.
        ss.setSpan(ForegroundColorSpan(color), 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        AppMethodBeat.o(82268)
        return ss
    }
}
