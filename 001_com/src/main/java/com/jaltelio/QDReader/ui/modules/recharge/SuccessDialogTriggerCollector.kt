/*
 * Turns each trigger from the recharge-success flow into a success dialog that shows the recharged
 * amount and the trigger's item list, then logs the dialog's exposure. The title and button text
 * come from fixed string resources. Only the content and the items vary per trigger.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.repository.entity.recharge.TiggerDialog
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.coroutines.flow.FlowCollector

internal class SuccessDialogTriggerCollector(
    private val activity: QDRechargeActivity,
    private val ywAmount: Long
) : FlowCollector<TiggerDialog?> {
    override suspend fun emit(value: TiggerDialog?) {
        AppMethodBeat.i(40182)
        // A null trigger shows no dialog, even after a successful recharge.
        value?.let { trigger ->
            val deedBuffer = StringBuffer().apply {
                // Uses the same configId_group_userStrategyId did format as the gift dialog, so 3,
                // "B" and 9 give "3_B_9".
                append(trigger.configId.toString())
                append("_")
                append(trigger.group)
                append("_")
                append(trigger.userStrategyId)
            }
            val builder = QDRechargeSuccessDialog.Builder(activity)
            builder.setTitle(ResourceUtil.getStringById(R.string.db_))
            // The amount fills the resource's format placeholder. It is the Long passed in by
            // triggerSuccessDialogs, not a value taken from the trigger.
            builder.setContent(String.format(ResourceUtil.getStringById(R.string.ao0), ywAmount))
            builder.setButtonText(ResourceUtil.getStringById(R.string.crz))
            builder.setClickListener(SuccessDialogDismissListener)
            builder.setItems(trigger.list)
            // The did is handed to the dialog and is also sent with the exposure event below, so
            // events from both carry the same id.
            builder.setTrackDid(deedBuffer.toString())
            builder.create().show()
            // This column name differs from the gift dialog's, which keeps success exposures apart
            // from gift-dialog exposures.
            AutoTracker.trackColumn(
                AutoTrackerItem.Builder()
                    .setPn("QDRechargeActivity")
                    .setCol("zhifusuccess")
                    .setDid(deedBuffer.toString())
                    .buildCol()
            )
        }
        AppMethodBeat.o(40182)
    }
}
