/*
 * Shows a bottom sheet offering a quick coin payment or a decline option. Each choice runs a
 * caller callback and closes the sheet. The layout is inflated in init. Callers set coinAmount,
 * coinRate, titleType and the callbacks, then call setupWidget, which writes those values into the
 * views.
 */
package com.jaltelio.QDReader.ui.dialog

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.dialog.QDUIBaseBottomSheetDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.core.util.getStringById

class QuickPayDialog(context: Context?) : QDUIBaseBottomSheetDialog(context) {
    /**
     * These values are read only when setupWidget runs, so changing them afterwards does not
     * update the sheet.
     */
    var coinAmount: Long = 0
    var coinRate: Double = 0.0
    var titleType = 0

    var quickPayCallback: (() -> Unit)? = null
    var noUseCallback: (() -> Unit)? = null

    init {
        setContentView(R.layout.dialog_quick_pay)
    }

    fun setupWidget() {
        findViewById<TextView>(ViewIds.tvCoin)!!.text = String.format(getStringById(R.string.anz), coinAmount)
        findViewById<TextView>(ViewIds.tvCoinRight)!!.text = String.format(getStringById(R.string.jb), coinRate)
        // A titleType of 1 or 2 selects one of two string resources; any other value leaves the
        // title empty.
        findViewById<TextView>(ViewIds.tvTitle)!!.text = when (titleType) {
            1 -> getStringById(R.string.dbg)
            2 -> getStringById(R.string.cqe)
            else -> ""
        }

        findViewById<QDUIButton>(ViewIds.btnQuickPay)!!.setOnClickListener { v ->
            if (!ClickGuard.isRapidClick()) {
                quickPayCallback?.invoke()
                dismiss()
            }
            AppClickTracker.trackView(v)
        }

        findViewById<RelativeLayout>(ViewIds.noUseLayout)!!.setOnClickListener { v ->
            if (!ClickGuard.isRapidClick()) {
                noUseCallback?.invoke()
                dismiss()
            }
            AppClickTracker.trackView(v)
        }
    }
}
