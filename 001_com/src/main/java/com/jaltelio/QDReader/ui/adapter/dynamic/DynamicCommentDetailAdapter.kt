package com.jaltelio.QDReader.ui.adapter.dynamic

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.inflateLayout
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicComment
import com.jaltelio.QDReader.ui.view.FavourLayout
import com.jaltelio.QDReader.ui.viewholder.microblog.DynamicCommentViewHolder
import com.jaltelio.QDReader.ui.viewholder.microblog.MicroblogCommentViewHolder

/**
 * Shows at most one header row (the comment itself) followed by its replies as content rows.
 */
class DynamicCommentDetailAdapter(context: Context,
                                  private val onLikeClickListener: (FavourLayout, DynamicComment) -> Unit,
                                  private val onItemClickListener: (DynamicComment) -> Unit,
                                  private val onItemLongClickListener: (DynamicComment, View) -> Boolean,
                                  private val onClickMoreComment: (View) -> Unit) : QDRecyclerViewAdapter<DynamicComment>(context) {

    private var mHeaderComment: DynamicComment? = null
    private var mDatas: List<DynamicComment>? = null
    /**
     * -1 means no cursor. The same value is passed to both header and reply holders on bind.
     */
    private var mCursorId: Long = -1
    private var mHeaderTalkContent: String? = null

    var mShowTitle: Boolean = true


    override fun getContentItemCount(): Int {
        var count = 0
        mDatas?.let {
            count = it.size
        }
        return count
    }

    override fun getHeaderItemCount(): Int {
        return if (mHeaderComment != null) 1 else 0
    }

    override fun getItem(position: Int): DynamicComment? {
        // Out-of-range positions yield null instead of throwing. That null is then handed to
        // bindComment.
        return if (position in 0..(getContentItemCount() - 1)) {
            mDatas?.get(position)
        } else {
            null
        }
    }


    override fun onBindContentItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is DynamicCommentViewHolder) {
            holder.bindComment(getItem(position), mCursorId, position, true)
        }
    }

    override fun onBindHeaderItemViewHolder(headerViewHolder: RecyclerView.ViewHolder?, position: Int) {
        if (headerViewHolder is MicroblogCommentViewHolder) {
            headerViewHolder.bindCommentHeader(mHeaderComment, mCursorId, mHeaderTalkContent, position, mShowTitle)
        }
    }

    override fun onCreateContentItemViewHolder(viewgroup: ViewGroup, position: Int): RecyclerView.ViewHolder {
        return DynamicCommentViewHolder(inflateLayout(viewgroup, R.layout.dynamic_comment_layout),
                onLikeClickListener, onItemClickListener, onItemLongClickListener)
    }

    override fun onCreateHeaderItemViewHolder(parent: ViewGroup, headerViewType: Int): RecyclerView.ViewHolder {
        return MicroblogCommentViewHolder(inflateLayout(parent, R.layout.dynamic_comment_header_layout), onLikeClickListener,
                onItemClickListener, onItemLongClickListener, onClickMoreComment)
    }

    fun setData(headerData: DynamicComment, commentItems: List<DynamicComment>?, cursorId: Long, talkContent: String?) {
        mHeaderComment = headerData
        mDatas = commentItems
        mCursorId = cursorId
        mHeaderTalkContent = talkContent
        // When the header reports zero replies but replies were loaded, the loaded count is used
        // instead, e.g. replyCount 0 with 5 items becomes 5. This changes the caller's header
        // object.
        if (mDatas?.isNotEmpty() == true && mHeaderComment != null && mHeaderComment?.replyCount == 0) {
            mHeaderComment?.run {
                // 兼容回复数为0的情况
                replyCount = mDatas?.size ?: 0
            }
        }
    }

    /**
     * Nothing is notified here, so rows keep the old cursor until the list is rebound.
     */
    fun clearCursor() {
        mCursorId = -1
    }
}
