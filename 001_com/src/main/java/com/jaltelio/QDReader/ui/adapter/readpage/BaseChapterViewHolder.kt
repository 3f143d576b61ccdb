/*
 * Common base for the row holders in the chapter reading list; the adapter calls bind with each
 * row's entry.
 */
package com.jaltelio.QDReader.ui.adapter.readpage

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.ui.fragment.bookpage.QDChapterContentFragment

abstract class BaseChapterViewHolder(private val containerView: View) : RecyclerView.ViewHolder(containerView) {
    abstract fun bind(model: QDChapterContentFragment.ChapterContentEntry)
}
