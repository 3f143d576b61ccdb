/*
 * Builds a centered dialog whose subtitle puts the needed count into a string resource and colors
 * two ranges of it; the right button dismisses and opens the mall URL through the hosting
 * activity. getView inflates the layout and binds the five views, which stay null until it runs,
 * onClick handles the two button ids, and show sets the width. Each body is wrapped in
 * AppMethodBeat.i/o calls sharing one number.
 */
package com.jaltelio.QDReader.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.qd.ui.component.util.CommonUtils
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerDialog
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 兑换 SSR 的提示对话框，右侧按钮打开商城页面
 */
class ExchangeSSRDialog(context: Context, mallActionUrl: String?, needCount: String) :
    AutoTrackerDialog(context), View.OnClickListener {

    /**
     * This i call and the o call in the second init bracket the initializers declared between
     * them; the lazy delegates are only created there, not evaluated.
     */
    init {
        AppMethodBeat.i(36772)
    }

    /**
     * Returns the constructor argument on first read, which may be null and is passed to
     * openInternalUrl unchanged.
     */
    private val mMallActionUrl: String? by lazy {
        AppMethodBeat.i(36701)
        val result = mallActionUrl
        AppMethodBeat.o(36701)
        result
    }
    private val mNeedCount: String by lazy {
        AppMethodBeat.i(36687)
        val result = needCount
        AppMethodBeat.o(36687)
        result
    }
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var leftButton: TextView? = null
    private var rightButton: TextView? = null
    private var balanceView: TextView? = null

    init {
        AppMethodBeat.o(36772)
    }

    @SuppressLint("InflateParams")
    override fun getView(): View {
        AppMethodBeat.i(36746)
        setTransparent(true)

        mView = mInflater.inflate(R.layout.dialog_call_subject_card, null)
        leftButton = mView.findViewById(R.id.btnLeft)
        rightButton = mView.findViewById(R.id.btnRight)
        subtitleView = mView.findViewById(R.id.tvContentSubTitle)
        balanceView = mView.findViewById(R.id.tvBalance)
        titleView = mView.findViewById(R.id.tvContentTitle)

        titleView?.text = ResourceUtil.getStringById(R.string.ae6)
        val format = mContext.getString(R.string.hg)
        val formatted = String.format(format, mNeedCount)
        val spannable = SpannableString(formatted)
        // Both ranges are fixed offsets plus the count's length, so the formatted text must have
        // at least 35 + length characters or setSpan throws; with "12" they cover 25–29 and 31–37.
        val resourceId = R.color.zm
        // 两段高亮的位置随所需数量的长度后移
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(mContext, resourceId)),
            23 + mNeedCount.length,
            27 + mNeedCount.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(mContext, resourceId)),
            29 + mNeedCount.length,
            35 + mNeedCount.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        subtitleView?.text = spannable
        subtitleView?.maxLines = 4
        // The shared layout's balance row is hidden here.
        balanceView?.visibility = View.GONE
        leftButton?.text = ResourceUtil.getStringById(R.string.cr0)
        rightButton?.text = ResourceUtil.getStringById(R.string.bow)
        leftButton?.setOnClickListener(this)
        rightButton?.setOnClickListener(this)

        AppMethodBeat.o(36746)
        return mView
    }

    override fun onClick(v: View) {
        AppMethodBeat.i(36762)
        when (v.id) {
            R.id.btnLeft -> dismiss()
            // Dismisses before navigating; mContext must be a BaseActivity or the cast throws.
            R.id.btnRight -> {
                dismiss()
                (mContext as BaseActivity).openInternalUrl(mMallActionUrl)
            }
        }
        // Runs after every click, including ids neither branch matches.
        AppClickTracker.trackView(v)
        AppMethodBeat.o(36762)
    }

    override fun show() {
        AppMethodBeat.i(36751)
        // 290 dp is converted to whole pixels for the screen density and used as the dialog width.
        val width = CommonUtils.dpToPxRounded(mContext, 290f)
        super.showAtCenter(width)
        AppMethodBeat.o(36751)
    }
}
