/*
 * Shows an entry's chapter text in a row with a fixed line height.
 */
package com.jaltelio.QDReader.ui.adapter.readpage

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.ui.fragment.bookpage.QDChapterContentFragment
import com.tencent.matrix.trace.core.AppMethodBeat

class ContentViewHolder(val containerView: View) : BaseChapterViewHolder(containerView) {

    override fun bind(model: QDChapterContentFragment.ChapterContentEntry) {
        AppMethodBeat.i(30492)
        val tvContent= containerView.findViewById<AppCompatTextView>(R.id.tvContent)
        // 28dp is converted to pixels for the device before use, so the spacing looks the same
        // across screen densities.
        tvContent.setLineHeight(DensityUtil.dpToPx(28f))
        // A null content leaves the previous text of a recycled view in place.
        model.content?.run{
            tvContent.text = this
        }
        AppMethodBeat.o(30492)
    }
}
