/*
 * Each invoke searches the held item view for R.id.tvTitle and returns the match typed as a
 * TextView.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import android.widget.TextView
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

internal class LookForPostViewHolderTvTitle(private val itemView: View) : () -> TextView {
    override fun invoke(): TextView {
        AppMethodBeat.i(35401)
        val findViewById = itemView.findViewById<TextView>(R.id.tvTitle)
        AppMethodBeat.o(35401)
        return findViewById
    }
}
