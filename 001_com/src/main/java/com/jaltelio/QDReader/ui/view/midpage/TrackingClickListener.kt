package com.jaltelio.QDReader.ui.view.midpage

import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.tencent.matrix.trace.core.AppMethodBeat

// Only reports the click to the click tracker.
internal object TrackingClickListener : View.OnClickListener {

    /**
     * Entry and exit are bracketed by AppMethodBeat.i and AppMethodBeat.o with the same id, as in
     * the other handlers here.
     */
    override fun onClick(view: View) {
        AppMethodBeat.i(28605)
        AppClickTracker.trackView(view)
        AppMethodBeat.o(28605)
    }
}
