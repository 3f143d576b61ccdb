/*
 * Binds the comment-count label and tip icon of a paragraph comment row, choosing the text from
 * the bean's reviewCount and the type given to the constructor. setBookId must be called before
 * bindComment so the bean gets the real book id for tracking; until then bindComment passes 0.
 */
package com.jaltelio.QDReader.ui.adapter.reader

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean
import kotlinx.android.extensions.LayoutContainer

class ParagraphCommentViewHolder(override val containerView: View, val type: Int) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    private var bookId = 0L
    fun bindComment(
        bean: NewParagraphCommentListBean.DataListBean,
        cursorId: Long
    ) {
        bean.setBookIDForTracker(bookId)
        var commentTitle = ""
        when {
            // A reviewCount of -1 takes a fixed title for type 1 or 3; any other type leaves the
            // title empty, but both views are still shown.
            bean.reviewCount == -1 -> {
                when (type) {
                    1 -> commentTitle = containerView.context.getString(R.string.aql)
                    3 -> commentTitle = containerView.context.getString(R.string.aqt)
                }
            }
            // A count of zero or any other negative value hides both views and returns early, so
            // the text is left unchanged.
            bean.reviewCount <= 0 -> {
                containerView.findViewById<ImageView>(ViewIds.ivTip).visibility = View.GONE
                containerView.findViewById<TextView>(ViewIds.mTvCommentCount).visibility = View.GONE
                return
            }

            else -> {
                when (type) {
                    // For example, reviewCount 12 with type 3 formats string a04 with 12, while
                    // type 1 uses a03; other types leave the title empty.
                    3 -> commentTitle = String.format(containerView.context.getString(R.string.a04), bean.reviewCount)
                    1 -> commentTitle = String.format(containerView.context.getString(R.string.a03), bean.reviewCount)
                }
            }
        }

        containerView.findViewById<ImageView>(ViewIds.ivTip).visibility = View.VISIBLE
        containerView.findViewById<TextView>(ViewIds.mTvCommentCount).visibility = View.VISIBLE
        containerView.findViewById<TextView>(ViewIds.mTvCommentCount).text = commentTitle
        if (bean.reviewCount == 0) {
            containerView.findViewById<ImageView>(ViewIds.ivTip).visibility = View.GONE
            containerView.findViewById<TextView>(ViewIds.mTvCommentCount).visibility = View.GONE
        }
    }

    fun setBookId(bookID: Long, chapterID: Long) {
        bookId = bookID
    }
}
