/*
 * Looks up R.id.ivUser inside the held item view on every invoke and returns it typed as
 * QDUIRoundImageView, so the layout must declare that view type.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import com.qd.ui.component.widget.QDUIRoundImageView
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

internal class LookForPostViewHolderIvUser(private val itemView: View) : () -> QDUIRoundImageView {
    override fun invoke(): QDUIRoundImageView {
        AppMethodBeat.i(35622)
        val findViewById = itemView.findViewById<QDUIRoundImageView>(R.id.ivUser)
        AppMethodBeat.o(35622)
        return findViewById
    }
}
