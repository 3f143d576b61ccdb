package com.jaltelio.QDReader.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the "history" title row of the author recommendation list; the row shows only its
 * layout's fixed text, so nothing is bound.
 */
internal class AuthorRecommendHistoryTitleViewHolder(view: View) : RecyclerView.ViewHolder(view)
