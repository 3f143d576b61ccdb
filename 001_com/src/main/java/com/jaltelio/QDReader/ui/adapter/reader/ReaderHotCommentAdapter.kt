/*
 * Adapter for the hot comment list, built on QDRecyclerViewAdapter with one fixed header row
 * followed by one content row per entry in mDatas. setData stores the total count for the header
 * and the list for the content rows. The header shows the count through
 * HotCommentHeaderViewHolder, and each row is bound by ReaderHotCommentViewHolder, which receives
 * the item and like callbacks given to this adapter. The load-more footer keeps the base binding
 * and then has its background and text colors set from the theme.
 */
package com.jaltelio.QDReader.ui.adapter.reader

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.inflateLayout
import com.jaltelio.QDReader.framework.widget.recyclerview.LoadMoreViewHolder
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.chaptercomment.ReaderHotComment

class ReaderHotCommentAdapter(
    context: Context,
    private val onItemClickListener: (ReaderHotComment) -> Unit,
    private val onLikeClickListener: (ReaderHotComment, View, Int) -> Unit
) : QDRecyclerViewAdapter<ReaderHotComment>(context) {
    /**
     * Shown in the header and set independently of mDatas, so it can be larger than the number of
     * loaded rows.
     */
    var mTotalCount = 0L
    /**
     * Null is treated as empty: the content count is 0 and content binding does nothing.
     */
    var mDatas: List<ReaderHotComment>? = null

    /**
     * 头部数量
     */
    override fun getHeaderItemCount() = 1

    /**
     * item数量
     */
    override fun getContentItemCount() = mDatas?.size ?: 0

    /**
     * 返回对应位置的评论
     */
    override fun getItem(position: Int): ReaderHotComment? = mDatas?.get(position)


    /**
     * 创建头部视图
     */
    override fun onCreateHeaderItemViewHolder(
        parent: ViewGroup,
        headerViewType: Int
    ): RecyclerView.ViewHolder {
        return HotCommentHeaderViewHolder(parent.inflateLayout(R.layout.item_reader_hot_comment_header))
    }

    /**
     * 初始化顶部视图信息
     */
    override fun onBindHeaderItemViewHolder(
        headerViewHolder: RecyclerView.ViewHolder?,
        position: Int
    ) {
        if (headerViewHolder is HotCommentHeaderViewHolder) {
            headerViewHolder.bindTotalCount(mTotalCount)
        }
    }

    /**
     * 创建内容视图
     */
    override fun onCreateContentItemViewHolder(
        viewGroup: ViewGroup,
        contentViewType: Int
    ): RecyclerView.ViewHolder {
        return ReaderHotCommentViewHolder(
            viewGroup.inflateLayout(R.layout.item_reader_hot_comment),
            onItemClickListener,
            onLikeClickListener
        )
    }

    /**
     * 填充内容视图
     */
    override fun onBindContentItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ReaderHotCommentViewHolder) {
            mDatas?.let {
                // position is used directly as an index into mDatas, so it must count content rows
                // only and not the header.
                viewHolder.bindComment(it[position], position)
            }
        }
    }

    /**
     * 更新底部视图信息
     */
    override fun onBindFooterItemViewHolder(
        footerViewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The base binding runs first, and only the colors are overridden afterwards.
        super.onBindFooterItemViewHolder(footerViewHolder, position)
        if (footerViewHolder is LoadMoreViewHolder) {
            footerViewHolder.loadMoreView.setBackgroundColor(getThemeColor(R.color.a3b))
            footerViewHolder.loadMoreView.infoText.setTextColor(getThemeColor(R.color.kq))
        }
    }

    /**
     * Only replaces the two fields and makes no notify call, so the caller must refresh the
     * adapter for the new count and rows to appear.
     */
    fun setData(totalCount: Long, datas: List<ReaderHotComment>?) {
        mTotalCount = totalCount
        mDatas = datas
    }
}
