/*
 * Forwards a click to the owning card's onButtonClickListener, together with the position given at
 * construction. When that listener is null, only the click tracking runs.
 */
package com.jaltelio.QDReader.ui.view.readtime

import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.tencent.matrix.trace.core.AppMethodBeat

internal class ButtonClickListener(private val position:Int, private val owner: ReadTimePKCardView) :View.OnClickListener{

    override fun onClick(v: View) {
        AppMethodBeat.i(29333)
        owner.onButtonClickListener?.onButtonClick(v, position)
        AppClickTracker.trackView(v)
        AppMethodBeat.o(29333)
    }
}
