/*
 * Click listener that closes the popup window it was built with and then records the tapped view
 * for click tracking.
 */
package com.jaltelio.QDReader.ui.modules.interact

import android.view.View
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.tencent.matrix.trace.core.AppMethodBeat

internal class DismissPopupClickListener(private val window: QDUIPopupWindow) : View.OnClickListener {
    override fun onClick(view: View) {
        AppMethodBeat.i(39124)
        window.dismiss()
        AppClickTracker.trackView(view)
        AppMethodBeat.o(39124)
    }
}
