/*
 * Builds a centered card dialog with an optional title, spanned subtitle and balance line, plus
 * left and right buttons that each dismiss the dialog and then run a caller-supplied callback.
 * Callers set the title, subtitle, balance, right-button text and callbacks before the view is
 * built, because getView reads those fields once when it inflates the layout. Values set later are
 * not shown. show passes 290dp, converted to pixels, to showAtCenter.
 */
package com.jaltelio.QDReader.ui.dialog

import android.content.Context
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerDialog
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.ui.modules.recharge.QDRechargeActivity

class CallSubjectCardDialog(context: Context) : AutoTrackerDialog(context), View.OnClickListener {
    private var rightButton: TextView? = null
    private var balanceView: TextView? = null
    private var subTitleView: TextView? = null
    private var titleView: TextView? = null
    private var leftButton: TextView? = null
    /**
     * These fields default to empty. getView treats an empty value as a signal to hide the
     * matching view, or, for rightText, to use a default label.
     */
    private var title: String = ""
    private var subTitle = SpannableString("")
    private var balance: String = ""
    private var rightText: String = ""

    private var leftCallback: (() -> Unit)? = null
    private var rightCallback: (() -> Unit)? = null

    fun openRecharge() {
        // Returns without starting the recharge screen when mContext is null.
        val context: Context = mContext ?: return
        QDRechargeActivity.start(context)
    }

    fun setBalance(balance: String) {
        this.balance = balance
    }

    fun setRightText(text: String) {
        this.rightText = text
    }

    override fun getView(): View {
        setTransparent(true)
        mView = mInflater.inflate(R.layout.dialog_call_subject_card, null)

        leftButton = mView.findViewById(R.id.btnLeft)
        rightButton = mView.findViewById(R.id.btnRight)
        balanceView = mView.findViewById(R.id.tvBalance)
        subTitleView = mView.findViewById(R.id.tvContentSubTitle)
        titleView = mView.findViewById(R.id.tvContentTitle)

        // An empty rightText falls back to a string resource, so the right button always has a
        // label.
        rightButton?.text = if (rightText.isEmpty()) getStringById(R.string.bss) else rightText

        titleView?.let {
            if (title.isEmpty()) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = title
            }
        }

        subTitleView?.let {
            // An empty subtitle sets its view to GONE, so the layout closes the gap instead of
            // leaving a blank line.
            if (subTitle.isEmpty()) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = subTitle
            }
        }

        balanceView?.let {
            if (balance.isEmpty()) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = balance
            }
        }

        // Both buttons send clicks to this dialog's onClick, which tells them apart by view id.
        rightButton?.setOnClickListener(this)
        leftButton?.setOnClickListener(this)

        return mView
    }

    fun setCallbacks(leftCallback: (() -> Unit)?, rightCallback: (() -> Unit)?) {
        this.leftCallback = leftCallback
        this.rightCallback = rightCallback
    }

    fun setSubTitle(subTitle: SpannableString) {
        this.subTitle = subTitle
    }

    fun setTitle(title: String) {
        this.title = title
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnLeft -> {
                // The dialog is dismissed before the callback runs, so any screen or dialog the
                // callback opens appears after this one starts closing.
                dismiss()
                leftCallback?.invoke()
            }
            R.id.btnRight -> {
                dismiss()
                rightCallback?.invoke()
            }
        }

        // Click tracking runs for every view passed in, including ids that neither branch matches.
        AppClickTracker.trackView(v)
    }

    override fun show() {
        super.showAtCenter(DensityUtil.dpToPx(290F))
    }
}
