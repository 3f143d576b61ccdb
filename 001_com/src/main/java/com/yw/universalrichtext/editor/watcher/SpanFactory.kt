package com.yw.universalrichtext.editor.watcher

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned

/**
 * Every span passed in is set over the whole text with exclusive edges, so text typed at either
 * edge of the inserted piece stays outside those spans.
 */
object SpanFactory {

    /**
     * Creates a new Spannable string with the given text and spans.
     * @param source The text to be converted into a Spannable string.
     * @param spans The spans to be applied to the text.
     * @return A new Spannable string with the given text and spans.
     */
    fun newSpannable(source: CharSequence, vararg spans: Any): Spannable {
        // Create a new Spannable string with the given text.
        val spannable = SpannableString.valueOf(source)

        // Apply each span to the Spannable string.
        spans.forEach {
            // Set the span to cover the entire text.
            spannable.setSpan(it, 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Return the new Spannable string.
        return spannable
    }
}
