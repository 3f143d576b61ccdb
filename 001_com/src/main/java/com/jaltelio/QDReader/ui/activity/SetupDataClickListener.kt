/*
 * On click, shows a CallSubjectCardDialog whose subtitle states the card's postCardCount with the
 * number highlighted in colour. Confirming the dialog runs SetupDataInvokeLambda, which sends the
 * transfer request.
 */
package com.jaltelio.QDReader.ui.activity

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.repository.entity.SubjectCard
import com.jaltelio.QDReader.ui.dialog.CallSubjectCardDialog
import com.tencent.matrix.trace.core.AppMethodBeat

class SetupDataClickListener(val card: SubjectCard, val activity: SubjectCardMainActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        AppMethodBeat.i(34733)
        CallSubjectCardDialog(activity).apply {
            setTitle(ResourceUtil.getStringById(R.string.dcq))
            // The format string receives postCardCount as its only argument.
            val finalText = String.format(ResourceUtil.getStringById(R.string.dcb), this@SetupDataClickListener.card.postCardCount)
            val spannableString = SpannableString(finalText)
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(activity, R.color.zm))
            // The span starts at offset 8 and covers as many characters as postCardCount has
            // digits. For example, 12 colours characters 8 and 9. This relies on the formatted
            // text putting the count at offset 8.
            spannableString.setSpan(colorSpan, 8, 8 + (this@SetupDataClickListener.card.postCardCount).toString().length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            setSubTitle(spannableString)
            // Only the second callback is set, so the first slot does nothing.
            setCallbacks(null, SetupDataInvokeLambda(this@SetupDataClickListener))
            show()
        }
        AppClickTracker.trackView(v)
        AppMethodBeat.o(34733)
    }
}
