/*
 * A function object that searches the given item view for R.id.imageView on every invoke and
 * returns the match as an ImageView.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import android.widget.ImageView
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

internal class LookForPostViewHolderImage(private val itemView: View) : () -> ImageView {
    override fun invoke(): ImageView {
        AppMethodBeat.i(33189)
        val findViewById = itemView.findViewById<ImageView>(R.id.imageView)
        AppMethodBeat.o(33189)
        return findViewById
    }
}
