package com.yw.universalrichtext.gif

import android.text.NoCopySpan
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned

/**
 * Makes each Spannable a TextView creates carry the given handler spans over the whole text, so
 * they see every span set on it afterwards.
 */
class ExSpannableFactory(private val spans: List<NoCopySpan>) : Spannable.Factory() {

    override fun newSpannable(source: CharSequence): Spannable {
        val spannable = SpannableString(source)
        spans.forEach {
            spannable.setSpan(it, 0, source.length, Spanned.SPAN_PRIORITY or Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return spannable
    }
}
