/*
 * Opens a grade item's action link when its view is clicked, routing through the container's
 * activity and recording the click for tracking.
 */
package com.jaltelio.QDReader.ui.modules.interact

import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.repository.entity.DSGradeItem
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat

internal class ActionUrlClickListener(private val item: DSGradeItem, private val container: InteractRewardContainerView) : View.OnClickListener {
    override fun onClick(view: View) {
        AppMethodBeat.i(39307)
        // Navigation needs a BaseActivity; with any other context the link is skipped, yet the
        // click is still tracked below.
        if (container.context is BaseActivity) {
            (container.context as BaseActivity).openInternalUrl(item.actionUrl)
        }
        AppClickTracker.trackView(view)
        AppMethodBeat.o(39307)
    }
}
