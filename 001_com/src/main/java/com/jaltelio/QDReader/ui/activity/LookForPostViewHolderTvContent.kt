/*
 * Each invoke looks up R.id.tvContent in the item view and returns it typed as MessageTextView, so
 * the layout must declare that widget for this id.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

internal class LookForPostViewHolderTvContent(private val itemView: View) : () -> MessageTextView {
    override fun invoke(): MessageTextView {
        AppMethodBeat.i(34536)
        val findViewById = itemView.findViewById<MessageTextView>(R.id.tvContent)
        AppMethodBeat.o(34536)
        return findViewById
    }
}
