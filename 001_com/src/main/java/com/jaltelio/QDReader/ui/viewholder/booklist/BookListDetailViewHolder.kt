/*
 * Binds a book list's header row: a fixed icon, the list name, the author name and a detail-button
 * label. It sends taps on both the header layout and the more-comments button to the one listener
 * passed in. The more-comments button is shown only when the comment count is positive.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.repository.entity.RecBookListDetail
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.extensions.LayoutContainer

/**
 * One click listener serves both the header layout and the more-comments button, so any handler
 * that must tell the two apart has to inspect the View argument it receives.
 */
class BookListDetailViewHolder(
    override val containerView: View,
    private val onMoreCommentClickListener: View.OnClickListener
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    init {
        AppMethodBeat.i(31237)
        AppMethodBeat.o(31237)
    }

    fun bindDetail(
        detail: RecBookListDetail,
        commentCount: Long
    ) {
        AppMethodBeat.i(31226)
        // Views are looked up with findViewById on every bind rather than cached, so each call
        // repeats the lookups.
        containerView.findViewById<ImageView>(ViewIds.mIvIcon).setImageResource(R.drawable.vector_book_list_ic)
        containerView.findViewById<TextView>(ViewIds.mTvTitle).text = detail.name
        containerView.findViewById<MessageTextView>(ViewIds.mTvSubTitle).text = detail.authorName
        containerView.findViewById<QDUIButton>(ViewIds.mTvDetail).text = containerView.context.getString(R.string.bxn)
        containerView.findViewById<QDUIButton>(ViewIds.mGetMoreCommentBtn).setOnClickListener(onMoreCommentClickListener)
        containerView.findViewById<ConstraintLayout>(ViewIds.mHeaderLayout).setOnClickListener(onMoreCommentClickListener)
        // A zero or negative count hides the button with GONE, so it takes no layout space. The
        // header layout stays clickable either way, so the listener can still fire when there are
        // no comments.
        if(commentCount > 0) {
            containerView.findViewById<QDUIButton>(ViewIds.mGetMoreCommentBtn).visibility = View.VISIBLE
        } else {
            containerView.findViewById<QDUIButton>(ViewIds.mGetMoreCommentBtn).visibility = View.GONE
        }
        AppMethodBeat.o(31226)
    }

}
