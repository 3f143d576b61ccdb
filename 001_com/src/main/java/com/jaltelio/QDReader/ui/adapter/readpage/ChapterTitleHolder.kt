/*
 * Shows a chapter's title row in the reading page: the bound entry's content goes into the title
 * TextView, which gets font style 1 and the same tinted vector drawable on both its left and right
 * sides.
 */
package com.jaltelio.QDReader.ui.adapter.readpage

import android.view.View
import android.widget.TextView

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.ui.fragment.bookpage.QDChapterContentFragment
import com.qd.ui.component.util.DrawableTintHelper
import com.tencent.matrix.trace.core.AppMethodBeat

class ChapterTitleHolder(val containerView: View) : BaseChapterViewHolder(containerView) {

    init {
        AppMethodBeat.i(30483)
        AppMethodBeat.o(30483)
    }

    override fun bind(entry: QDChapterContentFragment.ChapterContentEntry) {
        AppMethodBeat.i(30468)
        val titleTv = containerView.findViewById<TextView>(R.id.tvTitle)
        FontHelper.setFont(titleTv, 1)
        // A single tinted drawable instance is passed for both the left and right slots, so both
        // sides show the same icon.
        val icon = DrawableTintHelper.getTintedDrawableByRes(containerView.context, R.drawable.vector_xingxing, R.color.a2_)
        titleTv.setCompoundDrawablesWithIntrinsicBounds(icon, null, icon, null)
        // When content is null the text is left as it was, so a recycled view keeps the title it
        // showed before.
        if (entry.content != null) {
            titleTv.text = entry.content
        }
        AppMethodBeat.o(30468)

    }

}
