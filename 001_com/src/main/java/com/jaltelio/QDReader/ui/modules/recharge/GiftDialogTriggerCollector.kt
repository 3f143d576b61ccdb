/*
 * Turns each trigger emitted by the dialog flow into a gift dialog on the recharge activity and
 * then logs the dialog's exposure. The activity is public so that the right-button and dismiss
 * listeners built here can navigate and reload the configuration through it. Each non-null
 * emission shows its own new dialog.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.recharge.TiggerDialog
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.coroutines.flow.FlowCollector

internal class GiftDialogTriggerCollector(val activity: QDRechargeActivity) : FlowCollector<TiggerDialog?> {
    override suspend fun emit(value: TiggerDialog?) {
        AppMethodBeat.i(40144)
        // A null emission shows no dialog and logs nothing.
        value?.let { trigger ->
            val deedBuffer = StringBuffer().apply {
                // The did joins configId, group and userStrategyId with underscores, so 12, "A"
                // and 7 give "12_A_7".
                append(trigger.configId.toString())
                append("_")
                append(trigger.group)
                append("_")
                append(trigger.userStrategyId)
            }
            val builder = RechargeGiftDialogBuilder(activity)
            builder.setTitle(trigger.title)
            builder.setContent(trigger.content)
            builder.setLeftButtonText(trigger.cancelText)
            builder.setRightButtonText(trigger.okText)
            builder.setImageUrl(trigger.icon)
            builder.setLeftClickListener(GiftDialogDismissListener)
            builder.setRightClickListener(GiftDialogActionListener(trigger, deedBuffer, this))
            builder.setDismissListener(GiftDialogOnDismissListener(this))
            builder.create().show()
            // Exposure is logged only after show, and it uses the same did that the right button
            // reuses for its click event.
            AutoTracker.trackColumn(
                AutoTrackerItem.Builder()
                    .setPn("QDRechargeActivity")
                    .setCol("tianjiangfuli")
                    .setDid(deedBuffer.toString())
                    .buildCol()
            )
        }
        AppMethodBeat.o(40144)
    }
}
