/*
 * Each call to invoke looks up R.id.ivAll inside the held item view and returns it typed as an
 * ImageView, with no caching.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import android.widget.ImageView
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

internal class LookForPostViewHolderIvAll(private val itemView: View) : () -> ImageView {
    override fun invoke(): ImageView {
        AppMethodBeat.i(35107)
        val findViewById = itemView.findViewById<ImageView>(R.id.ivAll)
        AppMethodBeat.o(35107)
        return findViewById
    }
}
