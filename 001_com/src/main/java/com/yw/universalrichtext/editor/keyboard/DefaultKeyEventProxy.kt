/*
 * Default editor key handler. Arrow keys go first to a MoveKeyEvent. A delete press with a
 * collapsed cursor removes a whole RichSpanMarker span ending at the cursor, instead of a single
 * character. Returning true consumes the event; returning false leaves it to default handling.
 */
package com.yw.universalrichtext.editor.keyboard

import android.text.Editable
import android.text.Selection
import android.view.KeyEvent
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.universalrichtext.editor.watcher.HrSpanMarker
import com.yw.universalrichtext.editor.watcher.RichSpanMarker

class DefaultKeyEventProxy : KeyEventProxy {

    private val moveKeyEvent = MoveKeyEvent()

    override fun onKeyEvent(
        keyEvent: KeyEvent,
        text: Editable,
    ): Boolean {
        AppMethodBeat.i(128036)
        if (moveKeyEvent.onKeyEvent(keyEvent, text)) {
            AppMethodBeat.o(128036)
            return true
        }
        if (keyEvent.keyCode == KeyEvent.KEYCODE_DEL && keyEvent.action == KeyEvent.ACTION_DOWN) {
            val selectionStart = Selection.getSelectionStart(text)
            val selectionEnd = Selection.getSelectionEnd(text)
            // With a range selected, deletion is left to the default handling.
            if (selectionEnd != selectionStart) {
                AppMethodBeat.o(128036)
                return false
            }
            // Delete the rich span ending at the cursor as a whole; a divider span is selected first.
            val spans = text.getSpans(selectionStart, selectionEnd, RichSpanMarker::class.java)
            // Only a span ending exactly at the cursor counts, and one starting there is skipped.
            // For a span over 3..7 with the cursor at 7, replace removes all four characters and
            // leaves the cursor at 3.
            spans?.firstOrNull { span ->
                text.getSpanEnd(span) == selectionStart
            }?.apply {
                val start = text.getSpanStart(this)
                val end = text.getSpanEnd(this)
                when (this) {
                    is HrSpanMarker -> {
                        // A divider whose isSelected reports true is unflagged and highlighted
                        // instead of removed.
                        if (this.isSelected()) {
                            setSelected(false)
                            Selection.setSelection(text, start, end)
                        } else {
                            text.replace(start, end, "")
                        }
                    }

                    else -> {
                        text.replace(start, end, "")
                    }
                }
                AppMethodBeat.o(128036)
                return true
            }
        }
        AppMethodBeat.o(128036)
        return false
    }
}
