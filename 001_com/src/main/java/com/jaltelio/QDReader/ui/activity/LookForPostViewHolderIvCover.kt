/*
 * Returns the ImageView with id R.id.ivCover from the held item view, and repeats the findViewById
 * search on every invocation.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import android.widget.ImageView
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

internal class LookForPostViewHolderIvCover(private val itemView: View) : () -> ImageView {
    override fun invoke(): ImageView {
        AppMethodBeat.i(33295)
        val findViewById = itemView.findViewById<ImageView>(R.id.ivCover)
        AppMethodBeat.o(33295)
        return findViewById
    }
}
