/*
 * Handles the gift dialog's right button. When the trigger carries an action URL, it logs a click
 * and opens that URL through the collector's activity. The dialog is then closed in every case.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import android.content.DialogInterface
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.recharge.TiggerDialog
import com.tencent.matrix.trace.core.AppMethodBeat

internal class GiftDialogActionListener(
    private val tigger: TiggerDialog,
    private val deedBuffer: StringBuffer,
    private val collector: GiftDialogTriggerCollector
) : QDUICommonTipDialog.RightClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        AppMethodBeat.i(40104)
        // A null or empty URL skips both the click event and navigation, so the button then only
        // closes the dialog.
        if (!tigger.actionUrl.isNullOrEmpty()) {
            // The click is logged before navigating. Its did is the same
            // configId_group_userStrategyId text that the collector sent with this dialog's
            // exposure event.
            AutoTracker.trackClick(
                AutoTrackerItem.Builder()
                    .setPn("QDRechargeActivity")
                    .setCol("tianjiangfuli")
                    .setBtn("buttonLayout")
                    .setDid(deedBuffer.toString())
                    .buildClick()
            )
            collector.activity.openInternalUrl(tigger.actionUrl)
        }
        di.dismiss()
        AppMethodBeat.o(40104)
    }
}
