/*
 * Runs when a discount banner is tapped inside the recharge activity. It collects the dialog flow
 * triggered for the banner's config id and position, shows any toast a result carries and reloads
 * the recharge config. It then reports a click whose id joins config id, group and user strategy
 * id with underscores.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.recharge.DiscountBanner
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.coroutines.flow.collect

private suspend fun QDRechargeActivity.clickFullBanner(banner: DiscountBanner) {
    AppMethodBeat.i(40071)
    try {
        // collect suspends until the flow completes, so the click is reported only after every
        // emission was handled; null emissions are skipped.
        triggerDialogFlow(banner.configId, banner.position ?: "").collect {
            it?.let { dialog ->
                if (!dialog.toast.isNullOrEmpty()) {
                    QDToast.show(this, dialog.toast, 0)
                }
                fetchRechargeConfig()
            }
        }
        // For example, config 7, group A and strategy 3 give the id 7_A_3.
        val did = StringBuffer().append(banner.configId.toString()).append("_").apply {
            append(banner.group)
            append("_")
            append(banner.userStrategyId)
        }
        AutoTracker.trackClick(
            AutoTrackerItem.Builder()
                .setPn("QDRechargeActivity")
                .setCol("youhui")
                .setBtn("itemLayout")
                .setDid(did.toString())
                .buildClick()
        )
    } catch (e: Exception) {
        // A failure in the flow or in tracking ends up here, so no click is reported and only the
        // message is shown.
        QDToast.show(this, e.message, 0)
    }
    AppMethodBeat.o(40071)
}
