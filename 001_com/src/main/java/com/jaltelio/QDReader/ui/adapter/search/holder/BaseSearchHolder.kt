/*
 * Abstract RecyclerView holder for search home rows: subclasses fill their views from a
 * SearchHomeCombineBean in bindData, and searchPosition, 0 until set, is a plain value the adapter
 * can set and read back.
 */
package com.jaltelio.QDReader.ui.adapter.search.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.repository.entity.search.SearchHomeCombineBean
import kotlinx.android.extensions.LayoutContainer

abstract class BaseSearchHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    private var searchPosition: Int = 0

    fun getSearchPosition(): Int {
        return searchPosition
    }

    fun setSearchPosition(position: Int) {
        this.searchPosition = position
    }

    abstract fun bindData(data: SearchHomeCombineBean)


}
