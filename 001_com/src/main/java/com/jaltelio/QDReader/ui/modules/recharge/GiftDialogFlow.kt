/*
 * Runs the trigger flow for a page position and shows a gift dialog for each trigger, suspending
 * until the flow ends.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import com.jaltelio.QDReader.core.util.Logger
import com.tencent.matrix.trace.core.AppMethodBeat

internal suspend fun QDRechargeActivity.triggerGiftDialogs(positionMark: String) {
    AppMethodBeat.i(40258)
    // Exceptions from the flow or the collector are logged by message and swallowed, so the
    // closing marker still runs.
    try {
        triggerDialogFlow(0, positionMark)
            .collect(GiftDialogTriggerCollector(this))
    } catch (e: Exception) {
        Logger.d(e.message)
    }
    AppMethodBeat.o(40258)
}
