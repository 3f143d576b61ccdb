/*
 * Caps a TextView's maxLines at the whole lines its height holds; integer division drops any
 * partial line, so height 100 with lineHeight 30 gives 3.
 */
package com.jaltelio.QDReader.ui.adapter

import android.widget.TextView
import com.tencent.matrix.trace.core.AppMethodBeat

internal class MaxLinesFitter(private val textView: TextView) : Runnable {
    override fun run() {
        AppMethodBeat.i(30721)
        textView.maxLines = textView.height / textView.lineHeight
        AppMethodBeat.o(30721)
    }
}
