/*
 * Runs the trigger flow for the recharge-success position and shows a success dialog for the
 * recharged amount.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import com.jaltelio.QDReader.core.util.Logger
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.coroutines.flow.catch

internal suspend fun QDRechargeActivity.triggerSuccessDialogs(ywAmount: Long) {
    AppMethodBeat.i(40096)
    // catch only covers errors raised upstream in the flow. An exception thrown while building or
    // showing a dialog reaches the caller.
    triggerDialogFlow(0,"recharge-success")
        .catch { Logger.d(it.message) }
        .collect(SuccessDialogTriggerCollector(this, ywAmount))
    AppMethodBeat.o(40096)
}
