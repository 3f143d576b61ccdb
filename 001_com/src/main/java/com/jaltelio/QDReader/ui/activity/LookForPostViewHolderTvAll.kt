/*
 * Returns the TextView with id R.id.tvAll from the held item view, and searches again each time
 * invoke is called.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import android.widget.TextView
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

internal class LookForPostViewHolderTvAll(private val itemView: View) : () -> TextView {
    override fun invoke(): TextView {
        AppMethodBeat.i(35679)
        val findViewById = itemView.findViewById<TextView>(R.id.tvAll)
        AppMethodBeat.o(35679)
        return findViewById
    }
}
