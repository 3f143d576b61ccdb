/*
 * Arrow-key handler that lets the cursor step over a rich span in one press. Both branches keep
 * selectionStart as the anchor and move only the end. They return true only when a matching span
 * edge is found; other keys, key-up events and positions without such an edge return false.
 */
package com.yw.universalrichtext.editor.keyboard

import android.text.Editable
import android.text.Selection
import android.view.KeyEvent
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.universalrichtext.editor.watcher.RichSpanMarker

// Moves the selection end across a whole rich span on left/right key presses.
class MoveKeyEvent : KeyEventProxy {

    override fun onKeyEvent(
        keyEvent: KeyEvent,
        text: Editable,
    ): Boolean {
        AppMethodBeat.i(128047)
        if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.action == KeyEvent.ACTION_DOWN) {
            val selectionStart = Selection.getSelectionStart(text)
            val selectionEnd = Selection.getSelectionEnd(text)
            // A point query returns the spans touching selectionEnd, and the first whose end
            // equals it wins. With a collapsed cursor at 9 and a span over 5..9, the selection
            // becomes 9 to 5, which highlights the span.
            text.getSpans(selectionEnd, selectionEnd, RichSpanMarker::class.java).let {
                if (!it.isNullOrEmpty()) {
                    it.forEach { span ->
                        val start = text.getSpanStart(span)
                        val end = text.getSpanEnd(span)
                        if (end == selectionEnd) {
                            Selection.setSelection(text, selectionStart, start)
                            AppMethodBeat.o(128047)
                            return true
                        }
                    }
                }
            }
        }
        if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.action == KeyEvent.ACTION_DOWN) {
            val selectionStart = Selection.getSelectionStart(text)
            val selectionEnd = Selection.getSelectionEnd(text)
            text.getSpans(selectionEnd, selectionEnd, RichSpanMarker::class.java).let {
                if (!it.isNullOrEmpty()) {
                    it.forEach { span ->
                        val start = text.getSpanStart(span)
                        val end = text.getSpanEnd(span)
                        // Mirror of the left case: with the cursor at 5 and a span over 5..9, the
                        // selection becomes 5 to 9.
                        if (start == selectionEnd) {
                            Selection.setSelection(text, selectionStart, end)
                            AppMethodBeat.o(128047)
                            return true
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(128047)
        return false
    }
}
