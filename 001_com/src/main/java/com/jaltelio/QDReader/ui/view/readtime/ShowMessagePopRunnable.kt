/*
 * Shows a message popup above an anchor view when posted to run. The popup is read through a
 * Ref.ObjectRef when run is called, not when the runnable is built, so it can be assigned or
 * cleared before the runnable runs.
 */
package com.jaltelio.QDReader.ui.view.readtime

import android.view.View
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.jaltelio.QDReader.core.util.Otherwise
import com.jaltelio.QDReader.core.util.TransferData
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.jvm.internal.Ref

internal class ShowMessagePopRunnable(
    private val thisApply: View,
    private val cardView: ReadTimePKCardView,
    private val messagePop: Ref.ObjectRef<QDUIPopupWindow?>,
    private val contentStr: String,
    private val dismissDelay: Int,
    private val showDelay: Int
) : Runnable {

    public override fun run() {
        AppMethodBeat.i(29482)
        // The popup can only be shown while the anchor view is attached to a window
        if (thisApply.windowToken != null) {
            // A positive dismissDelay is passed to showAboveWithOffset; zero or a negative value
            // uses showAbove.
            val result = if (dismissDelay > 0) {
                messagePop.element?.showAboveWithOffset(thisApply, dismissDelay)
            } else {
                messagePop.element?.showAbove(thisApply)
            }
            TransferData(result)
        } else {
            Otherwise
        }
        AppMethodBeat.o(29482)
    }
}
