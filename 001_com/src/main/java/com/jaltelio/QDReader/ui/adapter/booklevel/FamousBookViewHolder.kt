/*
 * Binds one famous-book row. It sets the click listener, shows and loads the cover when the bookId
 * is valid, fills in the book and author names, and picks a tag badge from tagType. The cover is
 * loaded with a corner radius of intToPixels(4), from a URL built from the bookId. Each branch
 * sets visibility explicitly so recycled rows don't keep a previous book's cover or badge.
 */
package com.jaltelio.QDReader.ui.adapter.booklevel

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.repository.entity.booklevel.FamousBook
import com.qd.ui.component.util.BookCoverUrls
import com.ixlefen.component.imageloader.YWImageLoader
import kotlinx.android.extensions.LayoutContainer

class FamousBookViewHolder(override val containerView: View, private val onItemClickListener: (FamousBook) -> Unit) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bindBook(model: FamousBook) {

        // The listener is set before any early visibility changes, so rows without a cover stay
        // clickable.
        itemView.setOnClickListener { onItemClickListener(model) }
        // A bookId of zero or below hides both cover layers but still binds the name and author
        // text below.
        if (model.bookId > 0) {
            containerView.findViewById<ImageView>(ViewIds.mIvBookCoverFront).visibility = View.VISIBLE
            containerView.findViewById<ImageView>(ViewIds.mIvBookCover).visibility = View.VISIBLE
            YWImageLoader.loadRoundImage(containerView.findViewById(ViewIds.mIvBookCover), BookCoverUrls.getCoverUrl(model.bookId), intToPixels(4), 0, 0, R.drawable.a8e, R.drawable.a8e)
        } else {
            containerView.findViewById<ImageView>(ViewIds.mIvBookCoverFront).visibility = View.GONE
            containerView.findViewById<ImageView>(ViewIds.mIvBookCover).visibility = View.GONE
        }
        containerView.findViewById<TextView>(ViewIds.mTvBookName).text = model.bookName
        containerView.findViewById<TextView>(ViewIds.mTvAuthorName).text = model.authorName

        // tagType 1 and 2 select different badge drawables. Any other value, such as 0, hides the
        // badge so a reused row does not show the previous book's tag.
        when (model.tagType) {
            1 -> {
                containerView.findViewById<ImageView>(ViewIds.mIvTag).setImageResource(R.drawable.awy)
                containerView.findViewById<ImageView>(ViewIds.mIvTag).visibility = View.VISIBLE
            }
            2 -> {
                containerView.findViewById<ImageView>(ViewIds.mIvTag).setImageResource(R.drawable.axa)
                containerView.findViewById<ImageView>(ViewIds.mIvTag).visibility = View.VISIBLE
            }
            else -> containerView.findViewById<ImageView>(ViewIds.mIvTag).visibility = View.GONE
        }


    }
}
