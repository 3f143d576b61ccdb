/*
 * Handles a click on the reward panel's ad: when the ad carries a link it opens it through the
 * host activity and logs a click event tied to the container's book id.
 */
package com.jaltelio.QDReader.ui.modules.interact

import android.view.View
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.recharge.RechargeAd
import com.jaltelio.QDReader.util.getBaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat

internal class AdClickListener(private val ad: RechargeAd, private val container: InteractRewardContainerView) : View.OnClickListener {
    override fun onClick(view: View) {
        AppMethodBeat.i(39445)
        // A null or empty link skips both the navigation and the event, leaving only the generic
        // click tracking at the end.
        if (!ad.actionUrl.isNullOrEmpty()) {
            val context = container.context
            // If no BaseActivity is found the navigation is skipped, but the event below is still
            // sent.
            context.getBaseActivity()?.openInternalUrl(ad.actionUrl)

            AutoTracker.track(AutoTrackerItem.Builder()
                    .setPn("InteractRewardContainerView")
                    .setPdt("1")
                    .setPdid(container.bookId.toString())
                    .setCol("adLayout")
                    .setBtn("adLayout")
                    .setDt("5")
                    .setDid(ad.actionUrl ?: "")
                    .buildClick())
        }
        AppClickTracker.trackView(view)
        AppMethodBeat.o(39445)
    }
}
