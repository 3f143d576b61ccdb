/*
 * Fills an empty-state row: a themed drawable becomes the empty text's background, then fixed
 * description, tip and title strings are set and the title is forced visible.
 */
package com.jaltelio.QDReader.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.getThemeDrawable
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.getStringById
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.extensions.LayoutContainer

class EmptyViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bindEmptyView() {
        AppMethodBeat.i(31106)
        // Loading the drawable can run out of memory. The error is logged and swallowed, so the
        // texts below are still set and the row shows without its image.
        try {
            containerView.findViewById<TextView>(ViewIds.txvEmpty)
                .setBackgroundDrawable(getThemeDrawable(R.drawable.v7_ic_empty_book_or_booklist))
        } catch (e: OutOfMemoryError) {
            Logger.exception(e)
        }

        containerView.findViewById<TextView>(ViewIds.description).text = getStringById(R.string.d9d)
        containerView.findViewById<TextView>(ViewIds.tip).text = getStringById(R.string.d9e)
        containerView.findViewById<TextView>(ViewIds.tvTitle).text = getStringById(R.string.cb4)
        containerView.findViewById<TextView>(ViewIds.tvTitle).visibility = View.VISIBLE
        AppMethodBeat.o(31106)
    }
}
