/*
 * Returns the TextView found under R.id.tvDes, not tvDesc, in the held item view, and searches
 * again on every invoke.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import android.widget.TextView
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

internal class LookForPostViewHolderTvDesc(private val itemView: View) : () -> TextView {
    override fun invoke(): TextView {
        AppMethodBeat.i(33248)
        val findViewById = itemView.findViewById<TextView>(R.id.tvDes)
        AppMethodBeat.o(33248)
        return findViewById
    }
}
