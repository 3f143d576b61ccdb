/*
 * Fills an image grid with book covers, one cell per id in bookIdList, loading each grid-size
 * cover url through YWImageLoader with R.drawable.a8e as both placeholder and error image. The
 * item count never falls below one, so a null list still yields a single cell, which
 * onBindViewHolder leaves without an image. The AppMethodBeat.i and .o calls with matching numbers
 * bracket each method; .o sits inside apply so it runs after the result is computed and before it
 * is returned.
 */
package com.jaltelio.QDReader.ui.viewholder.follow

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.widget.Adapter
import com.qd.ui.component.widget.ItemViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

internal class BookListImageGridAdapter : Adapter<ViewCacheHolder>() {

    var bookIdList: List<Long>? = null

    override fun getItemCount(): Int {
        AppMethodBeat.i(31241)
        // always show at least one cell
        return (bookIdList?.size ?: 0).coerceAtLeast(1).apply {
            AppMethodBeat.o(31241)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ItemViewHolder {
        AppMethodBeat.i(31253)
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_find_child_image, parent, false)
        return ViewCacheHolder(view).apply {
            AppMethodBeat.o(31253)
        }
    }

    override fun onBindViewHolder(viewHolder: ViewCacheHolder, position: Int) {
        AppMethodBeat.i(31268)
        bookIdList?.let {
            val imageView =
                viewHolder.findCachedViewById(ViewIds.ivCover) as ImageView
            val bookId = it[position]
            bookId?.let {
                YWImageLoader.loadImage(
                    imageView,
                    BookCoverUrls.getGridCoverUrl(it),
                    R.drawable.a8e,
                    R.drawable.a8e
                )
            }
        }
        AppMethodBeat.o(31268)
    }

}
