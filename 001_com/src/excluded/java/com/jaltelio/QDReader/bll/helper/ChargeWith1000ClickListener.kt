/*
 * Left-button listener of the pay-and-buy dialog that starts a charge through
 * FlowJudgeChannelUserHelper.startCharge with payType 1000 and the dialog's captured book, tip,
 * key and prices.
 */
package com.jaltelio.QDReader.bll.helper

import android.content.Context
import android.content.DialogInterface

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog

internal class ChargeWith1000ClickListener(
        private val context: Context,
        private val showType: Int,
        private val tip: String,
        private val key: Int,
        private val qdBookId: Long,
        private val qdAmount: Long,
        private val amount: Double,
        private val originAmount: Double) : QDUICommonTipDialog.LeftClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        // The book is bought only after this charge succeeds.
        FlowJudgeChannelUserHelper.startCharge(context, showType, tip, key, qdBookId, 1000, qdAmount, amount, originAmount)
    }

}
