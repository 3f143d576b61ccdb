/*
 * Binds the comment-section header of a microblog item on top of the shared comment binding done
 * by DynamicCommentViewHolder. bindCommentHeader first runs the parent's bindComment. It then uses
 * totalCount to choose between a hidden header and a shown one with a title, an icon, trend-detail
 * navigation and an optional more-comments button. The comment's replyCount then picks between the
 * empty-state text and tvTitle, and the visible flag and the divider are applied last, so they
 * override the earlier steps. Views are looked up through ViewIds on containerView on every call
 * rather than held in fields.
 */
package com.jaltelio.QDReader.ui.viewholder.microblog

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.setVisible
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicComment
import com.jaltelio.QDReader.ui.view.FavourLayout
import com.jaltelio.QDReader.util.NavigationHelper

import kotlinx.android.extensions.LayoutContainer

/**
 * onClickMoreComment is the only listener kept by this class; the other three go to the parent
 * constructor.
 */
class MicroblogCommentViewHolder(
    containerView: View,
    onLikeClickListener: (FavourLayout, DynamicComment) -> Unit,
    onItemClickListener: (DynamicComment) -> Unit,
    onItemLongClickListener: (DynamicComment, View) -> Boolean,
    private val onClickMoreComment: (View) -> Unit) :
    DynamicCommentViewHolder(containerView, onLikeClickListener, onItemClickListener, onItemLongClickListener),
    LayoutContainer {

    fun bindCommentHeader(comment: DynamicComment?, totalCount: Long, title: String?, position: Int, visible: Boolean) {
        super.bindComment(comment, -1, position, visible)
        // judge records that the -1 branch ran, and only then does the reply-count check below
        // toggle tvTitle, because the other branch has already hidden it.
        var judge = false
        if (totalCount == -1L) {
            // -1 hides the header and the more-comments button
            containerView.findViewById<ConstraintLayout>(ViewIds.mHeaderLayout).visibility = View.GONE
            containerView.findViewById<QDUIButton>(ViewIds.mGetMoreCommentBtn).visibility = View.GONE
            judge = true
        } else {
            containerView.findViewById<TextView>(ViewIds.mTvTitle).text = containerView.context.getString(R.string.afr)
            containerView.findViewById<ConstraintLayout>(ViewIds.mHeaderLayout).setOnClickListener {
                if (comment != null) {
                    NavigationHelper.openMicroBlogTrendDetail(containerView.context, comment.talkId, comment.sourceId, -1)
                }
                AppClickTracker.trackView(it)
            }
            // A null or empty title leaves the subtitle text as it was.
            if (!title.isNullOrEmpty()) {
                containerView.findViewById<MessageTextView>(ViewIds.mTvSubTitle).text = title
            }
            containerView.findViewById<QDUIRoundImageView>(ViewIds.mIvIcon).setImageResource(R.drawable.aeo)
            containerView.findViewById<ConstraintLayout>(ViewIds.mHeaderLayout).visibility = View.VISIBLE

            // For example, totalCount 0 shows the header without the button, and totalCount 5
            // shows both.
            if (totalCount > 0) {
                containerView.findViewById<QDUIButton>(ViewIds.mGetMoreCommentBtn).visibility = View.VISIBLE
                containerView.findViewById<QDUIButton>(ViewIds.mGetMoreCommentBtn).setOnClickListener {
                    onClickMoreComment.invoke(it)
                    AppClickTracker.trackView(it)
                }
            } else {
                containerView.findViewById<QDUIButton>(ViewIds.mGetMoreCommentBtn).visibility = View.GONE
            }
            containerView.findViewById<TextView>(ViewIds.tvTitle).visibility = View.GONE
        }

        // With a null comment, emptyTv and tvTitle keep their current visibility.
        if (comment != null) {
            if (comment.replyCount < 1) {
                containerView.findViewById<TextView>(ViewIds.emptyTv).visibility = View.VISIBLE
                if (judge){
                    containerView.findViewById<TextView>(ViewIds.tvTitle).visibility = View.GONE
                }
            } else {
                containerView.findViewById<TextView>(ViewIds.emptyTv).visibility = View.GONE
                if (judge){
                    containerView.findViewById<TextView>(ViewIds.tvTitle).visibility = View.VISIBLE
                }
            }
        }
        // This runs after the branches above, so setVisible with the visible flag sets the
        // header's final state even where totalCount had made it VISIBLE.
        containerView.findViewById<ConstraintLayout>(ViewIds.mHeaderLayout).setVisible(visible)
        containerView.findViewById<View>(ViewIds.divideLineView).visibility = View.GONE
    }
}
