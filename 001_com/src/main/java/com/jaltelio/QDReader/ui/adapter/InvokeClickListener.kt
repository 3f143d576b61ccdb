/*
 * Wraps a Kotlin lambda as a click listener: the callback runs first, then the click is recorded
 * for tracking.
 */
package com.jaltelio.QDReader.ui.adapter

import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.tencent.matrix.trace.core.AppMethodBeat

class InvokeClickListener(private val callback: (View) -> Unit): View.OnClickListener {
    override fun onClick(v: View) {
        AppMethodBeat.i(30748)
        callback.invoke(v)
        AppClickTracker.trackView(v)

        AppMethodBeat.o(30748)
    }
}
