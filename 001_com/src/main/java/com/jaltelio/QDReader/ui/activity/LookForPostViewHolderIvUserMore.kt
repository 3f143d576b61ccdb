/*
 * A function object returning the ImageView found under R.id.ivUserMore in the item view; it
 * performs a fresh findViewById on every invoke.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import android.widget.ImageView
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

internal class LookForPostViewHolderIvUserMore(private val itemView: View) : () -> ImageView {
    override fun invoke(): ImageView {
        AppMethodBeat.i(31925)
        val findViewById = itemView.findViewById<ImageView>(R.id.ivUserMore)
        AppMethodBeat.o(31925)
        return findViewById
    }
}
