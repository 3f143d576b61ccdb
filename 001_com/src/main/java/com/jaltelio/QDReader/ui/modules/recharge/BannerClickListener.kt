/*
 * Handles a tap on a recharge notice banner. When the notice has a non-blank action URL, it opens
 * that URL inside the recharge activity and reports a banner click event. The tapped view is then
 * recorded for click tracking in every case.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import android.view.View
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.binding.RechargeBinding
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.repository.entity.recharge.RechargeNotice
import com.tencent.matrix.trace.core.AppMethodBeat

internal class BannerClickListener(
    private val notice: RechargeNotice,
    binding: RechargeBinding,
    private val activity: QDRechargeActivity,
    enabled: Boolean
): View.OnClickListener {

    override fun onClick(v: View?) {
        // The i/o calls share id 40075 and bracket the whole body for Matrix method tracing, so
        // any new early return must still reach the closing call.
        AppMethodBeat.i(40075)
        // A blank URL skips both navigation and the click event; only the view tracking below
        // still runs.
        if (!StringUtils2.isBlank(notice.actionUrl)) {
            activity.openInternalUrl(notice.actionUrl)
            // The event's item id is the action URL itself, with an empty string as fallback.
            AutoTracker.trackClick(
                AutoTrackerItem.Builder()
                    .setPn("QDRechargeActivity")
                    .setCol("banner")
                    .setDt("5")
                    .setBtn("bannerLayout")
                    .setDid(notice.actionUrl ?: "")
                    .buildClick()
            )
        }
        AppClickTracker.trackView(v)
        AppMethodBeat.o(40075)
    }
}
