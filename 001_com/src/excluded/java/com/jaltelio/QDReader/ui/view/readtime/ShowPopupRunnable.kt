package com.jaltelio.QDReader.ui.view.readtime

import android.view.View
import com.qd.ui.component.widget.QDUIPopupWindow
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
            // A positive offset uses showBelowAt. Zero or negative falls back to plain showBelow.
            // A null popup in popupRef shows nothing.
            if (offset > 0) {
                (popupRef.element as QDUIPopupWindow?)?.showBelowAt(anchorView, offset)
            } else {
                (popupRef.element as QDUIPopupWindow?)?.showBelow(anchorView)
            }
        }
    }
}
