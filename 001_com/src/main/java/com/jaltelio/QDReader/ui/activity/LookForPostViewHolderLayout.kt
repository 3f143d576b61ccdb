/*
 * Each invoke finds R.id.layout in the held item view and returns it as a FrameLayout; the layout
 * must use that type for this id.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import android.widget.FrameLayout
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

internal class LookForPostViewHolderLayout(private val itemView: View) : () -> FrameLayout {
    override fun invoke(): FrameLayout {
        AppMethodBeat.i(34661)
        val findViewById = itemView.findViewById<FrameLayout>(R.id.layout)
        AppMethodBeat.o(34661)
        return findViewById
    }
}
