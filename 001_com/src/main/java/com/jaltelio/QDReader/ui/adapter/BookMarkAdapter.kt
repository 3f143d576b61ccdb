/*
 * Shows a list of bookmark entries, choosing a bookmark row or an empty-state row for each entry
 * and passing row and icon taps to two lambdas the owner assigns. Item count, view type and
 * binding all read bookMarkItems by position. The owner changes that list through setData,
 * setCloudData or clearData, and each one ends with notifyDataSetChanged so the rows redraw. The
 * click handlers read the listener properties when the tap happens, so a listener assigned later
 * also works for rows that are already bound.
 */
package com.jaltelio.QDReader.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.core.util.setOnClickAction
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder

class BookMarkAdapter(context: Context?) : QDRecyclerViewAdapter<Any>(context) {
    var bookMarkItems: ArrayList<QDBookMarkItem> = arrayListOf()
    /**
     * Both listeners do nothing by default, so taps are ignored until the owner assigns them.
     */
    var markItemClickListener: (Long, Long) -> Unit = { bookId, bookChapterId -> }
    var markItemDeleteClickListener: (view: View, position: Int) -> Unit = { view, position -> }

    override fun getItem(i: Int): Any? {
        return getBookMarkItemAt(i)
    }

    /**
     * Indexes the list directly, so a position outside 0 until size throws instead of returning
     * null.
     */
    fun getBookMarkItemAt(position: Int): QDBookMarkItem {
        return bookMarkItems[position]
    }

    override fun getContentItemCount(): Int {
        return bookMarkItems.size
    }

    override fun getContentItemViewType(position: Int): Int {
        val markItem = bookMarkItems[position]
        // Mark type 3 is shown with the empty-state layout
        return if (markItem.MarkType == 3) 2 else 1
    }

    override fun onCreateContentItemViewHolder(parent: ViewGroup, contentViewType: Int): RecyclerView.ViewHolder {
        return when (contentViewType) {
            1 -> {
                val bookmarkView = LayoutInflater.from(ctx).inflate(R.layout.v3_bookdirectory_qd_bookmark_item, null)
                BookmarkViewHolder(bookmarkView)
            }
            2 -> {
                val emptyView = LayoutInflater.from(ctx).inflate(R.layout.qd_bookdirectory_note_mark_empty_layout, null)
                EmptyViewHolder(emptyView)
            }
            else -> BaseViewHolder(View(ctx))
        }
    }

    override fun onBindContentItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is BookmarkViewHolder -> {
                val bookMarkItem = getBookMarkItemAt(position)
                viewHolder.bindBookmark(bookMarkItem, position)
                setOnClickAction(viewHolder.itemView) {
                    // A row tap reports the entry's Position and Position2 values, not its index
                    // in the list.
                    markItemClickListener(bookMarkItem.Position, bookMarkItem.Position2)
                }
                val moreView = viewHolder.itemView.findViewById<ImageView>(ViewIds.ivMore)
                // Tapping the more icon passes the icon view itself and the list position to the
                // delete listener.
                setOnClickAction(moreView) {
                    markItemDeleteClickListener(
                            viewHolder.itemView.findViewById<ImageView>(ViewIds.ivMore),
                            position
                    )
                }}
            is EmptyViewHolder -> viewHolder.bindEmptyView()
        }
    }

    fun clearData() {
        bookMarkItems.clear();
        notifyDataSetChanged();
    }

    fun setData(data: ArrayList<QDBookMarkItem>, clear: Boolean) {
        // When clear is true, the old entries are dropped before the new ones are added; when it
        // is false, the new data goes after the existing entries.
        if (clear) {
            bookMarkItems.clear();
            notifyDataSetChanged()
        }
        bookMarkItems.addAll(data);
        notifyDataSetChanged()
    }

    fun setCloudData(data: ArrayList<QDBookMarkItem>) {
        // Inserts at the front: with [A, B] shown, setCloudData([C]) gives [C, A, B].
        bookMarkItems.addAll(0, data);
        notifyDataSetChanged()
    }
}
