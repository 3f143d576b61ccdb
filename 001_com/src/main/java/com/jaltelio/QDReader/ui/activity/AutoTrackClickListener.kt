/*
 * Stateless click listener that only forwards the clicked view to AppClickTracker.trackView,
 * wrapped in AppMethodBeat trace calls.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.tencent.matrix.trace.core.AppMethodBeat

internal object AutoTrackClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        AppMethodBeat.i(31864)
        AppClickTracker.trackView(v)
        AppMethodBeat.o(31864)
    }
}
