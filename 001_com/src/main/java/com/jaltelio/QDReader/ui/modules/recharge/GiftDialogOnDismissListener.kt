/*
 * Reloads the activity's recharge configuration whenever a gift dialog is dismissed. Both button
 * listeners call dismiss, so pressing either button also ends here.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import android.content.DialogInterface
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.tencent.matrix.trace.core.AppMethodBeat

internal class GiftDialogOnDismissListener(
    private val collector: GiftDialogTriggerCollector
) : QDUICommonTipDialog.DismissListener {
    override fun onDismiss(di: DialogInterface) {
        AppMethodBeat.i(40185)
        collector.activity.fetchRechargeConfig()
        AppMethodBeat.o(40185)
    }
}
