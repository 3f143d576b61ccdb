/*
 * Shows a plain list of BookStoreItem rows, each created and bound through QDBookItemComponent.
 * The row count comes from the list given to setData.
 */
package com.jaltelio.QDReader.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.BookStoreItem
import com.jaltelio.QDReader.ui.viewholder.QDBookItemComponent

class QDTeenagerBookStoreAdapter(context: Context?, tag: String) :
    QDRecyclerViewAdapter<Any>(context) {
    /**
     * Replaced as a whole by setData; starts empty, so the adapter shows no content rows until
     * then.
     */
    private var data = ArrayList<BookStoreItem>()
    override fun getContentItemCount(): Int {
        return data.size
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 until data.size.
     */
    fun getBookStoreItem(position: Int): BookStoreItem {
        return data[position]
    }

    override fun getItem(i: Int): Any {
        return getBookStoreItem(i)
    }

    override fun onCreateContentItemViewHolder(
        parent: ViewGroup?,
        contentViewType: Int
    ): RecyclerView.ViewHolder {
        return QDBookItemComponent.createViewHolder(ctx, parent, 4, "")
    }

    override fun onBindContentItemViewHolder(
        contentViewHolder: RecyclerView.ViewHolder?,
        position: Int
    ) {
        QDBookItemComponent.bindBookItemHideMore(
            contentViewHolder,
            data[position],
            position,
            0,
            true
        )
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the caller's later edits to it are
     * seen here.
     */
    fun setData(data: ArrayList<BookStoreItem>) {
        this.data = data
    }
}
