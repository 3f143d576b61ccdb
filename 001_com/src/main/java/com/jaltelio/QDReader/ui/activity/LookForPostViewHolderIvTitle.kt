/*
 * Each invoke searches the held item view for R.id.ivTitle and returns it as an ImageView, even
 * though its name suggests a title.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import android.widget.ImageView
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

internal class LookForPostViewHolderIvTitle(private val itemView: View) : () -> ImageView {
    override fun invoke(): ImageView {
        AppMethodBeat.i(34002)
        val findViewById = itemView.findViewById<ImageView>(R.id.ivTitle)
        AppMethodBeat.o(34002)
        return findViewById
    }
}
