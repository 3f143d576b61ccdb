package com.jaltelio.QDReader.ui.view.readtime

import android.view.View
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import kotlin.jvm.internal.Ref

class ShowPopupRunnable(
    private val anchorView: View,
    private val cardView: ReadTimePKCardView,
    private val popupRef: Ref.ObjectRef<*>,
    private val text: String,
    private val offset: Int,
    private val extra: Int
) : Runnable {
    override fun run() {
        // Only show while the anchor is still attached to a window
        if (anchorView.windowToken != null) {
            // Shown below the anchor: a positive offset is handed on as the delay, zero or negative shows it plainly.
            // A null popup in popupRef shows nothing.
            if (offset > 0) {
                (popupRef.element as QDUIPopupWindow?)?.showAtAnchor(anchorView, offset)
            } else {
                (popupRef.element as QDUIPopupWindow?)?.showAsDropDown(anchorView)
            }
        }
    }
}
