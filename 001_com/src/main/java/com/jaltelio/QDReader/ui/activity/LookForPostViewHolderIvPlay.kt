/*
 * A function object whose invoke finds R.id.ivPlay in the item view and returns it as an
 * ImageView; the search repeats on each call.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import android.widget.ImageView
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

internal class LookForPostViewHolderIvPlay(private val itemView: View) : () -> ImageView {
    override fun invoke(): ImageView {
        AppMethodBeat.i(35905)
        val findViewById = itemView.findViewById<ImageView>(R.id.ivPlay)
        AppMethodBeat.o(35905)
        return findViewById
    }
}
