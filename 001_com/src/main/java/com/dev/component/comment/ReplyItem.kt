/*
 * Builds a reply line as a Text widget. A bold nickname, a full-width colon and the plain content
 * are joined into one span builder. The result is shown at 14dp in surface_gray_500, limited to
 * two lines.
 */
package com.dev.component.comment

import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import app.color.ColorIds
import com.qd.ui.component.advance.experiment.BuildableWidget
import com.qd.ui.component.advance.experiment.Widget
import com.qd.ui.component.advance.experiment.colorResource
import com.qd.ui.component.advance.experiment.dp
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 回复项
 * 由两个文本片段拼接而成，typeface 不同
 * */
class ReplyItem(val nickName: String, val content: String) : BuildableWidget() {
    init {
        AppMethodBeat.i(131910)
        AppMethodBeat.o(131910)
    }

    /**
     * Rebuilds the spanned string each time build is called.
     */
    override fun build(): Widget {
        AppMethodBeat.i(131908)
        val spanBuilder = SpannableStringBuilder()
        val spannableString = SpannableString(nickName)
        // The bold span covers exactly the nickname, from 0 to its length. Being
        // EXCLUSIVE_EXCLUSIVE, it does not spread to text appended after it.
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spanBuilder.append(spannableString)
        // For example, nickName "Ann" with content "hi" yields "Ann：hi", with only indices 0 to 3
        // in bold.
        spanBuilder.append("：")
        spanBuilder.append(content)

        // Long replies are cut at two lines by maxLines.
        val text = Text(
            text = spanBuilder,
            textSize = 14.dp,
            textColor = colorResource(ColorIds.surface_gray_500),
            maxLines = 2,
        )
        AppMethodBeat.o(131908)
        return text
    }
}
