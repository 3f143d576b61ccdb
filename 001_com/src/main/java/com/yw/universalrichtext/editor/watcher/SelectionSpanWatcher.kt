package com.yw.universalrichtext.editor.watcher

import android.text.Selection
import android.text.SpanWatcher
import android.text.Spannable

import kotlin.math.abs
import kotlin.reflect.KClass

/**
 * A custom SpanWatcher that modifies the selection to avoid selecting a span partially.
 * If a span is partially selected, the selection start or end will be adjusted to the nearest full span boundary.
 */
class SelectionSpanWatcher<out T: Any>(private val clazz: KClass<T>) : SpanWatcher {

    /**
     * The selection start position.
     */
    private var selectionStart = 0

    /**
     * The selection end position.
     */
    private var selectionEnd = 0

    /**
     * Called when a span is added to the given Spannable.
     */
    override fun onSpanAdded(text: Spannable?, what: Any?, start: Int, end: Int) {}

    /**
     * Called when a span is removed from the given Spannable.
     */
    override fun onSpanRemoved(text: Spannable?, what: Any?, start: Int, end: Int) {}

    /**
     * Called when a span is changed in the given Spannable.
     */
    override fun onSpanChanged(text: Spannable, what: Any, ostart: Int, oend: Int, nstart: Int, nend: Int) {
        // If the start of the selection has changed, check if the selection is within a span and adjust it if necessary.
        if (what === Selection.SELECTION_START && selectionStart != nstart) {
            // Stores the handled position so that a repeated callback for the same position does
            // nothing.
            selectionStart = nstart

            // Get the span at the selection position and calculate the nearest edge of the span.
            val span = text.getSpans(nstart, nend, clazz.java).firstOrNull() ?: return
            val spanStart = text.getSpanStart(span)
            val spanEnd = text.getSpanEnd(span)
            val latestCursor =
                // Choose the nearest edge of the span to the selection position.
                if (abs(selectionStart - spanEnd) <= abs(selectionStart - spanStart)) {
                    spanEnd
                } else {
                    spanStart
                }

            // Adjust the selection range based on the nearest edge of the span.
            val selStart = latestCursor
            val selEnd = Selection.getSelectionEnd(text)
            Selection.setSelection(text, selStart, selEnd)
        }

        // If the end of the selection has changed, check if the selection is within a span and adjust it if necessary.
        if (what === Selection.SELECTION_END && selectionEnd != nend) {
            selectionEnd = nend

            // Get the span at the selection position and calculate the nearest edge of the span.
            val span = text.getSpans(nstart, nend, clazz.java).firstOrNull() ?: return
            val spanStart = text.getSpanStart(span)
            val spanEnd = text.getSpanEnd(span)
            val latestCursor =
                // Choose the nearest edge of the span to the selection position.
                if (abs(selectionEnd - spanEnd) <= abs(selectionEnd - spanStart)) {
                    spanEnd
                } else {
                    spanStart
                }

            // Adjust the selection range based on the nearest edge of the span.
            val selStart = Selection.getSelectionStart(text)
            val selEnd = latestCursor
            Selection.setSelection(text, selStart, selEnd)
        }
    }
}
