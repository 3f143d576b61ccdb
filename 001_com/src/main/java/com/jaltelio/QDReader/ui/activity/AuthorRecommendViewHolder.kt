/*
 * Binds the header of an author recommendation from one AuthorRecommendDetail. The cover image is
 * loaded from a URL built from the book id and opens the book's detail page when tapped. The title
 * shows the book name in the app font, and the subtitle joins author, category and subcategory.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.BookCoverUrls
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.newbook.AuthorRecommendDetail
import com.jaltelio.QDReader.util.NavigationHelper
import com.ixlefen.component.imageloader.YWImageLoader
import kotlinx.android.extensions.LayoutContainer

internal class AuthorRecommendViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    @SuppressLint("SetTextI18n")
    fun bindData(detail: AuthorRecommendDetail) {
        containerView.findViewById<ImageView>(ViewIds.ivBookCover).let {
            YWImageLoader.loadImage(it, BookCoverUrls.getBookCoverUrl(detail.bookId), R.drawable.a8e, R.drawable.a8e)
            // setOnClickListener replaces any earlier listener, so a recycled holder's cover
            // always opens the book from the latest bindData call.
            it.setOnClickListener {
                // The book type is fixed to TEXT here; nothing in the detail decides it.
                NavigationHelper.openBookDetail(itemView.context, detail.bookId, QDBookType.TEXT.value)
            }
        }
        containerView.findViewById<TextView>(ViewIds.tvTitle).also {
            // The font is applied on every bind, before the text is set.
            FontHelper.applyFont(it)
            it.text = detail.bookName
        }

        // Produces text like "author · category · subcategory", joined in that fixed order.
        containerView.findViewById<TextView>(ViewIds.tvSubtitle).text = detail.authorName + " · " + detail.categoryName + " · " + detail.subCategoryName
    }

}
