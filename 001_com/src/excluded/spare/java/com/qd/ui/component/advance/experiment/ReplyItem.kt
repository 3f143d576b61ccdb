/*
 * Builds one reply line as text: the nickname in bold, then a full-width colon, then the content.
 * It uses 14dp gray 500 text and passes 2 as the last argument.
 */
package com.qd.ui.component.advance.experiment

import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import generated.ui.component.res.ColorResources

class ReplyItem(
    val nickName: String, val content: String,
) : ComponentBuilder() {
    override fun build(): Widget {
        val replyTextBuilder = SpannableStringBuilder().apply {
            SpannableString(nickName).also {
                // The bold span runs from 0 to the nickname's length and is exclusive at both
                // ends, so the colon and content appended later stay regular. For example, "Ann"
                // bolds only characters 0 to 3.
                it.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    it.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }.also {
                append(it)
            }
            append("：").append(content)
        }
        return Text(
            replyTextBuilder,
            14.dp,
            ColorResources.surface_gray_500.color(),
            2
        )
    }
}
