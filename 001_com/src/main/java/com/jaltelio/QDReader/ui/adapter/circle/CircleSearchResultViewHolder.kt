/*
 * Binds one post search result row and colors the search keyword in at most one text field.
 * bindData walks the title, the body, the first matching book name and the author, in that order.
 * findAndHighLightKeyword passes a flag along, so once a field is colored, or highlighting is
 * turned off, later fields are set as plain text. The holder also shows or hides the title, the
 * book box and the picture icon, and formats the date.
 */
package com.jaltelio.QDReader.ui.adapter.circle

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.repository.entity.richtext.element.RTBookBean
import com.jaltelio.QDReader.repository.entity.richtext.post.PostMainBean
import kotlinx.android.extensions.LayoutContainer

class CircleSearchResultViewHolder(
        override val containerView: View,
        private val onItemClickListener: (PostMainBean) -> Unit
): RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * The font is applied once per holder rather than on each bind, since the book-name view is
     * reused across rows.
     */
    init {
        FontHelper.applyFont(containerView.findViewById<TextView>(ViewIds.mTvBookName))
    }

    // Returns true if the keyword was highlighted here or no highlighting was requested.
    private fun findAndHighLightKeyword(source: String, keyword: String, tv: TextView, shouldHighLight: Boolean): Boolean {
        if (!shouldHighLight) {
            if (tv is MessageTextView) {
                tv.text = source
            } else {
                tv.text = source
            }
            return true
        }
        // indexOf is case-sensitive and finds only the first occurrence, so only that one is
        // colored.
        val index = source.indexOf(keyword)
        if (index >= 0) {
            val style = SpannableString(source)
            // For example, source "abcde" with keyword "cd" gives index 2 and a span from 2 to 4.
            style.setSpan(ForegroundColorSpan(containerView.resources.getColor(R.color.zm)), index, index + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (tv is MessageTextView) {
                tv.text = style
            } else {
                tv.text = style
            }
            return true
        } else {
            if (tv is MessageTextView) {
                tv.text = source
            } else {
                tv.text = source
            }
            return false
        }
    }

    fun bindData(model: PostMainBean, keyword: String) {
        // The listener is replaced on each bind, so a recycled view reports the model it now
        // shows.
        itemView.setOnClickListener {
            onItemClickListener(model)
        }
        var isTitleHighlighted = false
        // With no title, the body gets two lines instead of one, and isTitleHighlighted stays
        // false so the body may take the color.
        if (model.title.isNullOrEmpty()) {
            containerView.findViewById<MessageTextView>(ViewIds.mTvPostContent).maxLines = 2
            containerView.findViewById<TextView>(ViewIds.mTvPostTitle).visibility = View.GONE
        } else {
            containerView.findViewById<MessageTextView>(ViewIds.mTvPostContent).maxLines = 1
            val title = model.title.trim()
            isTitleHighlighted = findAndHighLightKeyword(
                title, keyword, containerView.findViewById<TextView>(ViewIds.mTvPostTitle), true)
            containerView.findViewById<TextView>(ViewIds.mTvPostTitle).visibility = View.VISIBLE
        }
        val content = model.body.trim()
        // The helper returns true when told not to highlight, so a colored title makes this true
        // as well, which then keeps the book name and the author plain.
        var isContentHighlighted = findAndHighLightKeyword(content, keyword, containerView.findViewById<MessageTextView>(ViewIds.mTvPostContent),
                !isTitleHighlighted)
        if (model.books.isNullOrEmpty()) {
            containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.mLayoutBook).visibility = View.GONE
            containerView.findViewById<TextView>(ViewIds.mTvBookName).text = ""
        } else {
            // Only books whose names contain the keyword are kept, and the first in the map's
            // value order is shown. With no match, the book box is hidden.
            val books = mutableListOf<RTBookBean>()
            for (book in model.books.values) {
                if (book.bookName.contains(keyword)) {
                    books.add(book)
                }
            }
            var bookName: String? = null
            if (books.isNotEmpty()) {
                bookName = books[0].bookName
            }
            if (bookName.isNullOrEmpty()) {
                containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.mLayoutBook).visibility = View.GONE
                containerView.findViewById<TextView>(ViewIds.mTvBookName).text = ""
            } else {
                // The result overwrites isContentHighlighted, so the author is colored only when
                // none of the title, body and book name took the keyword.
                isContentHighlighted = findAndHighLightKeyword(
                        bookName, keyword, containerView.findViewById<TextView>(ViewIds.mTvBookName),
                        !isContentHighlighted)
                containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.mLayoutBook).visibility = View.VISIBLE
            }
        }

        val authorName = model.userName
        findAndHighLightKeyword(
                authorName, keyword, containerView.findViewById<TextView>(ViewIds.mTvAuthorName),
                !isContentHighlighted)

        containerView.findViewById<ImageView>(ViewIds.mIvPic).visibility = if (model.imageCount > 0) View.VISIBLE else View.GONE
        containerView.findViewById<TextView>(ViewIds.mTvDate).text = TimeUtil.formatTime(model.publishedTime)
    }
}
