/*
 * Builds styled text by wrapping a CharSequence in a SpannableString and attaching one Android
 * span across its full length. Each style extension goes through the private span helper, so
 * chains such as text.bold().color(c) stack several spans on one instance. The append and plus
 * functions join pieces with TextUtils.concat into a new SpannableString that keeps the spans of
 * each part. ktxSpan and spannable run a builder lambda and return whatever it produces.
 */
package com.yw.universalrichtext.util

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan

/**
 * When no text is passed, the lambda receives an empty SpannableString, and its result is returned
 * unchanged.
 */
inline fun ktxSpan(s: CharSequence = SpannableString(""), func: (CharSequence) -> SpannableString): SpannableString {
    val ret = func(s)
    return ret
}

inline fun spannable(func: () -> SpannableString): SpannableString {
    return func()
}

fun CharSequence.bold(s: CharSequence = this): SpannableString =
        span(s, StyleSpan(Typeface.BOLD))

fun CharSequence.italic(s: CharSequence = this): SpannableString =
        span(s, StyleSpan(Typeface.ITALIC))

fun CharSequence.underline(s: CharSequence = this): SpannableString =
        span(s, UnderlineSpan())

fun CharSequence.strike(s: CharSequence = this): SpannableString =
        span(s, StrikethroughSpan())

fun CharSequence.sup(s: CharSequence = this): SpannableString =
        span(s, SuperscriptSpan())

fun CharSequence.sub(s: CharSequence = this): SpannableString =
        span(s, SubscriptSpan())

/**
 * The size argument multiplies the current text size, so 1.5f draws the text at one and a half
 * times its size.
 */
fun CharSequence.size(
        size: Float,
        s: CharSequence = this
): SpannableString = span(s, RelativeSizeSpan(size))

fun CharSequence.color(
        color: Int,
        s: CharSequence = this
): SpannableString = span(s, ForegroundColorSpan(color))

fun CharSequence.background(
        color: Int,
        s: CharSequence = this
): SpannableString = span(s, BackgroundColorSpan(color))

fun CharSequence.normal(s: CharSequence = this): SpannableString =
        span(s, SpannableString(s))

fun CharSequence.url(url: String, s: CharSequence = this): SpannableString =
        span(s, URLSpan(url))

/**
 * TextUtils.concat carries over the spans of both operands, so "a".bold() append "b" yields "ab"
 * with bold only on the first character.
 */
infix fun CharSequence.append(s: SpannableString): SpannableString = SpannableString(TextUtils.concat(this, s))

infix fun CharSequence.append(s: String): SpannableString = SpannableString(TextUtils.concat(this, s))

infix operator fun SpannableString.plus(s: SpannableString): SpannableString = SpannableString(TextUtils.concat(this, s))

infix operator fun SpannableString.plus(s: String): SpannableString = SpannableString(TextUtils.concat(this, s))

// Applies the span to the whole text, reusing the instance when it is already a SpannableString
private fun span(
        s: CharSequence,
        o: Any
): SpannableString {
    var ss: SpannableString
    // Because the instance is reused, a SpannableString passed in is changed in place rather than
    // copied.
    if (s is SpannableString) {
        ss = s
    } else {
        ss = SpannableString(s)
    }
    ss.setSpan(o, 0, ss.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return ss
}
