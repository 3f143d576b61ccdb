/*
 * Adapter that lists BookLevelFans from a nullable list. It creates each row's holder from
 * item_book_level_fans and hands it the shared click lambda.
 */
package com.jaltelio.QDReader.ui.adapter.booklevel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.inflateLayout
import com.jaltelio.QDReader.repository.entity.booklevel.BookLevelFans

class BookLevelFansAdapter(
    var mDatas: List<BookLevelFans>?,
    private val onItemClickListener: (BookLevelFans) -> Unit,
) : RecyclerView.Adapter<BookLevelFansViewHolder>() {

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are bound.
        return mDatas?.size ?: 0
    }

    /**
     * Only swaps the reference; no change notification is sent from here.
     */
    fun updateData(data: List<BookLevelFans>?) {
        mDatas = data
    }

    override fun onBindViewHolder(holder: BookLevelFansViewHolder, position: Int) {
        mDatas?.let {
            holder.bindFans(it[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookLevelFansViewHolder {
        // Every row gets the same click lambda, and viewType is ignored.
        return BookLevelFansViewHolder(parent.inflateLayout(R.layout.item_book_level_fans), onItemClickListener)
    }
}
