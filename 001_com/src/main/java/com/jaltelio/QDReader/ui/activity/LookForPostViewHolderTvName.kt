/*
 * A function object whose invoke finds R.id.tvName inside the item view and returns it as a
 * TextView, with no caching.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import android.widget.TextView
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

internal class LookForPostViewHolderTvName(private val itemView: View) : () -> TextView {
    override fun invoke(): TextView {
        AppMethodBeat.i(33173)
        val findViewById = itemView.findViewById<TextView>(R.id.tvName)
        AppMethodBeat.o(33173)
        return findViewById
    }
}
