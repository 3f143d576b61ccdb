/*
 * Adapts a Text widget's onClick to an Android click listener.
 */
package com.dev.component.comment

import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.tencent.matrix.trace.core.AppMethodBeat

internal class ClickListener constructor(private val text: Text) : View.OnClickListener {
    override fun onClick(v: View?) {
        AppMethodBeat.i(132228)
        // This throws if onClick is null; TextNode attaches this listener only when onClick is
        // set.
        text.onClick!!.invoke()

        AppClickTracker.trackView(v)
        AppMethodBeat.o(132228)
    }

}
