/*
 * Runs when the send confirmation dialog is confirmed. It closes the builder's dialog, then stops
 * with a toast if the presenter reports a send lock or has an empty title. Otherwise it shows a
 * loading message and asks the presenter to send, passing the typed word, currentChooseIndex and
 * currentUserType.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.DialogInterface
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.DisplayUtil
import com.jaltelio.QDReader.core.util.ToastUtil
import com.jaltelio.QDReader.framework.widget.dialog.AlertDialogBuilder
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import kotlinx.android.synthetic.main.activity_send_hongbao.*

internal class SendHongBaoConfirmListener(private val dialog: AlertDialogBuilder,
                                          private val activity: SendHongBaoActivity,
                                          private val totalAmount: Int,
                                          private val hongBaoNum: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // this.dialog is the builder given to the constructor; the onClick parameter of the same
        // name hides it.
        this.dialog.dismiss()
        // Both early exits show the same toast and skip the loading dialog, so nothing is sent.
        if (activity.presenter.isSendLocked()) {
            QDToast.show(activity, DisplayUtil.getString(R.string.ae8), false, ToastUtil.getBottomOffset(activity))
            return
        }
        if (activity.presenter.getSendTitle().isNullOrEmpty()) {
            QDToast.show(activity, DisplayUtil.getString(R.string.ae8), false, ToastUtil.getBottomOffset(activity))
            return
        }
        activity.loadingRechargeDialog.showMessage(DisplayUtil.getString(R.string.ae_))

        // A null or empty text is sent as "", never null; the two choices come from
        // ChapterOptionClickListener and UserOptionClickListener.
        activity.presenter.sendHongBao(if (activity.txvSendWord.text.isNullOrEmpty()) {
            ""
        } else {
            activity.txvSendWord.text.toString()
        }, activity.currentChooseIndex, activity.currentUserType)
    }
}
