/*
 * OK-button listener of the whole-book buy dialog. It passes every value captured at construction
 * straight to FlowJudgeChannelUserHelper.doBuyBook, so the purchase runs with the same book,
 * prices, tip and key that built the dialog.
 */
package com.jaltelio.QDReader.bll.helper

import android.content.Context
import android.content.DialogInterface

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog

internal class BuyWholeBookClickListener(private val context: Context,
                                         private val showType: Int,
                                         private val tip: String,
                                         private val key: Int,
                                         private val qdBookId: Long,
                                         private val qdAmount: Long,
                                         private val amount: Double,
                                         private val originAmount: Double) : QDUICommonTipDialog.OkClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        // Passes true as the last flag; the charge-then-buy path in startCharge passes false.
        FlowJudgeChannelUserHelper.doBuyBook(context, showType, tip, key, qdBookId, qdAmount, amount, originAmount, true)
    }

}
