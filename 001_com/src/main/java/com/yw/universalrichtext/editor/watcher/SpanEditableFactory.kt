package com.yw.universalrichtext.editor.watcher

import android.text.Editable
import android.text.NoCopySpan
import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * Attaches the given spans to each new Editable over the whole text. Inclusive edges keep them
 * covering text typed at either end, and SPAN_PRIORITY orders them ahead of other spans.
 */
class SpanEditableFactory(private val spans: List<NoCopySpan>) : Editable.Factory() {

    override fun newEditable(source: CharSequence): Editable {
        // Create a new SpannableStringBuilder with the initial text.
        val spannable = SpannableStringBuilder(source)

        // Set each span in the list to cover the entire text.
        spans.forEach {
            spannable.setSpan(it,
                0,
                source.length,
                Spanned.SPAN_PRIORITY or Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }

        return spannable
    }
}
