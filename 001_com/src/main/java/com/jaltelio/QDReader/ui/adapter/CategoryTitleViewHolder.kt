/*
 * Holder that shows a category bean's title in tvTitle, which it looks up once at construction.
 */
package com.jaltelio.QDReader.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.repository.entity.bookpage.bookpage.CategoryCombineBean
import kotlinx.android.extensions.LayoutContainer

class CategoryTitleViewHolder(override val containerView: View, private val callback:SwitchClickListener) : RecyclerView.ViewHolder(containerView),LayoutContainer {
    private val titleView:TextView = containerView.findViewById(R.id.tvTitle)
    fun bindTitle(bean: CategoryCombineBean?){
        // A null bean sets the text to null, clearing whatever a previous bind showed.
        titleView.text = bean?.title
    }
}
