/*
 * Feeds a RecyclerView with a chapter's paragraph comments, picking a view holder per row from
 * each item's reviewType and binding it with shared book, chapter, author and permission state.
 * setDataParam and setData must run before binding, because every bind reads the ids, flags and
 * list they store; neither of them refreshes the view. Clicks and holder callbacks go back out
 * through the LoadListener passed in the constructor, the event bus and CommentLauncher. Like
 * toggles and ad removal change the bean or the list in place and then refresh only the affected
 * rows, or the whole list. An optional footer links to the book's circle page.
 */
package com.jaltelio.QDReader.ui.adapter.reader

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bll.helper.QDInternalAdHelper
import com.jaltelio.QDReader.bus.BaseParam
import com.jaltelio.QDReader.bus.ValueParam
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.inflateLayout
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.chaptercomment.ChapterCommentCircleInfo
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue
import com.jaltelio.QDReader.ui.adapter.chapter_review.NewParagraphCommentListAdapter
import com.jaltelio.QDReader.ui.view.chapter_review.listener.ChapterReviewListener
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.list.EmptyViewHolder
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.list.FoldViewHolder
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.list.GotoCircleViewHolder
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.list.NewParagraphCommentListMainViewHolder
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.list.NewParagraphCommentListReplyViewHolder
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.list.ReplyLoadMoreViewHolder
import com.jaltelio.QDReader.util.CommentLauncher
import com.jaltelio.QDReader.util.NavigationHelper

import app.skin.SkinManager2

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * The mDatas list is kept by reference, so removals made here (an ad closing) also change the
 * caller's list, and the reverse.
 */
class ChapterParagraphCommentAdapter(
    context: Context,
    val mLoadListener: NewParagraphCommentListAdapter.LoadListener,
) :
    QDRecyclerViewAdapter<NewParagraphCommentListBean.DataListBean>(context) {
    /**
     * Internal so that the nested listeners can pass it to CommentLauncher when paragraph counts
     * are refreshed.
     */
    internal var mChapterID: Long = 0
    private var mBookID: Long = 0
    var mDatas: MutableList<NewParagraphCommentListBean.DataListBean>? = null
    var mCircleInfo: ChapterCommentCircleInfo? = null
    var mShowFooter = false
    /**
     * Passed only to ParagraphCommentViewHolder.bindComment for rows of view types 6 and 7.
     */
    private var mCursorId: Long = 0
    var mAuthorInfo: NewParagraphCommentListBean.AuthorInfoBean? = null
    var mBookInfo: NewParagraphCommentListBean.BookInfoBean? = null
    /**
     * Given to main comment holders as setCanSetTop.
     */
    private var canSetCommentTop = false
    /**
     * Drives two different holder flags: setCanTop on main comments and setAdminMode on replies.
     */
    var mCanAuthorForbiddenUserSpeaking = false
    /**
     * Bus failures are logged and swallowed, so a failed post never breaks the click or callback
     * that triggered it.
     */
    internal fun postEvent(event: BaseParam) {
        try {
            BusHolder.getBus().post(event)
        } catch (e: Exception) {
            Logger.exception(e)
        }
    }

    /**
     * A null list counts as empty, so only headers and footer show until setData supplies items.
     */
    override fun getContentItemCount(): Int {
        return if (mDatas != null) mDatas!!.size else 0
    }

    /**
     * A null list or an out-of-range position yields type 0, which onCreateContentItemViewHolder
     * sends to its fallback quoted-content layout.
     */
    override fun getContentItemViewType(position: Int): Int {
        return if (mDatas != null && position >= 0 && position < mDatas!!.size) {
            mDatas!![position].reviewType
        } else {
            0
        }
    }

    override fun getItem(position: Int): NewParagraphCommentListBean.DataListBean? {
        return if (mDatas != null) {
            mDatas!![position]
        } else {
            null
        }
    }

    /**
     * Dispatches on the holder's runtime class rather than the view type, so each branch matches
     * one holder created in onCreateContentItemViewHolder. Nothing is bound while mDatas is null.
     */
    @ExperimentalCoroutinesApi
    override fun onBindContentItemViewHolder(baseHolder: RecyclerView.ViewHolder?, pos: Int) {
        val position = pos
        mDatas?.apply {
            val bean = this[position]
            if (baseHolder is NewParagraphCommentListMainViewHolder) {
                if (baseHolder.itemView != null) {
                    baseHolder.itemView.setBackgroundColor(SkinManager2.getColor(R.color.aj))
                }
                // Main comment rows get the shared author, permission and id state before
                // bindData, so the holder has it when it renders the bean.
                baseHolder.setAuthorInfo(mAuthorInfo)
                baseHolder.setDividerVisible(true)
                baseHolder.setCanDelete(true)
                baseHolder.setCanTop(mCanAuthorForbiddenUserSpeaking)
                baseHolder.setCanSetTop(canSetCommentTop)
                baseHolder.setBookAndChapterIds(mBookID, mChapterID)
                baseHolder.bindData(bean, mBookInfo)
                // The callback captures this bind's position, but on a like it recomputes the row
                // from the holder's live adapterPosition.
                baseHolder.setCallback(
                    ReplyActionListener(
                        bean,
                        this@ChapterParagraphCommentAdapter, position, baseHolder
                    )
                )
                // The container and the comment text both select the same bean via the
                // LoadListener.
                baseHolder.containerView.setOnClickListener(CommentClickListener(bean))
                baseHolder.commentText.setOnClickListener(CommentClickListener(bean))
            } else if (baseHolder is NewParagraphCommentListReplyViewHolder) {
                if (baseHolder.itemView != null) {
                    baseHolder.itemView.setBackgroundColor(SkinManager2.getColor(R.color.aj))
                }
                baseHolder.setAuthorInfo(mAuthorInfo)
                baseHolder.setDividerVisible(true)
                // Reply rows always show author options, while admin mode follows the
                // forbidden-user flag.
                baseHolder.setAuthorOptionShown(true)
                baseHolder.setAdminMode(mCanAuthorForbiddenUserSpeaking)
                baseHolder.setBookAndChapterIds(mBookID, mChapterID)
                baseHolder.bind(bean, mBookInfo)
                baseHolder.setCallback(
                    ReplyActionListenerAlt(
                        bean,
                        this@ChapterParagraphCommentAdapter, position, baseHolder
                    )
                )
                baseHolder.container.setOnClickListener(CommentClickListener(bean))
                baseHolder.commentText.setOnClickListener(CommentClickListener(bean))
            } else if (baseHolder is ReplyLoadMoreViewHolder) {
                if (baseHolder.itemView != null) {
                    baseHolder.itemView.setBackgroundColor(SkinManager2.getColor(R.color.aj))
                }
                baseHolder.setBookAndChapterIds(mBookID, mChapterID)
                baseHolder.bind(bean, mBookInfo)
                // The click handler reads the holder's position when clicked, so rows inserted
                // above after binding do not shift which page is requested.
                baseHolder.replyLoadMoreText.setOnClickListener(LoadMoreClickListener(bean, this@ChapterParagraphCommentAdapter, position, baseHolder))
            } else if (baseHolder is FoldViewHolder) {
                baseHolder.setBookAndChapterIds(mBookID, mChapterID)
                baseHolder.bind(bean, mBookInfo)
            } else if (baseHolder is EmptyViewHolder) {
                baseHolder.setBookAndChapterIds(mBookID, mChapterID)
            } else if (baseHolder is ParagraphCommentViewHolder) {
                // These holders take the cursor id, so their display can depend on the paging
                // cursor given in setData.
                baseHolder.setBookId(mBookID, mChapterID)
                baseHolder.bindComment(bean, mCursorId)
                baseHolder.itemView?.apply {
                    setOnClickListener(
                        ReplyClickListener(
                            baseHolder,
                            bean,
                            this@ChapterParagraphCommentAdapter, position, baseHolder
                        )
                    )
                }
            } else if (baseHolder is NewParagraphADViewHolder) {
                // When the ad reports it should go away, its row is found from the holder's
                // current adapterPosition minus headers. With adapterPosition 4 and one header,
                // mDatas[3] is removed. An out-of-range result removes nothing, but the full
                // refresh still runs.
                baseHolder.bindData(
                    QDInternalAdHelper.getAdInfo(ctx, "android_chaptercomment", mBookID)
                ) {
                    val adPosition = baseHolder.adapterPosition - getHeaderItemCount()
                    if (adPosition >= 0 && adPosition < (mDatas?.size ?: 0)) {
                        mDatas?.removeAt(adPosition)
                    }
                    this@ChapterParagraphCommentAdapter.notifyDataSetChanged()
                }
            } else {
                // Fallback rows show the referenced paragraph text, indented by the leading spaces
                // in the string, with extra line spacing.
                val tv = baseHolder?.itemView?.findViewById<TextView>(R.id.mTvCommentTip)
                val replyInfo = "      ${bean.refferContent}"
                tv?.setLineSpacing(8f, 1f)
                tv?.text = replyInfo
                val bg = baseHolder?.itemView?.findViewById<FrameLayout>(R.id.yuanwenBg)
                // The first content row uses color a22 and every later fallback row uses a3b, so a
                // quoted block at the top looks different from ones further down.
                if (position == 0) {
                    bg?.setBackgroundColor(
                        SkinManager2.getColor(
                            R.color.a22
                        )
                    )
                } else {
                    bg?.setBackgroundColor(
                        SkinManager2.getColor(
                            R.color.a3b
                        )
                    )
                }
            }
        }
    }

    /**
     * Binding assumes the footer was created as a GotoCircleViewHolder, which holds only while
     * mShowFooter has the same value it had when the footer was created.
     */
    override fun onBindFooterItemViewHolder(footerViewHolder: RecyclerView.ViewHolder, position: Int) {
        if (mShowFooter) {
            val footViewHolder = footerViewHolder as GotoCircleViewHolder
            footViewHolder.rootView.setOnClickListener {
                // The circle page always opens for the current book as a text book, on the post
                // tab, with 0 as the second argument.
                val bookType: Int = QDBookType.TEXT.value
                NavigationHelper.openCircleHomePageWithCategory(
                    ctx,
                    0,
                    CircleStaticValue.TYPE_BOOK_CIRCLE,
                    CircleStaticValue.TAB_TYPE_POST,
                    mBookID,
                    bookType
                )
                AppClickTracker.trackView(it)
            }
        } else {
            super.onBindFooterItemViewHolder(footerViewHolder, position)
        }
    }

    /**
     * View types 6 and 7 share one layout and differ only in the integer given to
     * ParagraphCommentViewHolder (3 and 1). Any unlisted type, including the 0 from
     * getContentItemViewType, inflates the referenced-content layout that the else branch of the
     * bind method fills in.
     */
    override fun onCreateContentItemViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                NewParagraphCommentListMainViewHolder(
                    parent.inflateLayout(
                        R.layout.new_paragraph_comment_main_item_layout
                    )
                )
            }
            2 -> {
                NewParagraphCommentListReplyViewHolder(
                    parent.inflateLayout(
                        R.layout.new_paragraph_comment_reply_item_layout
                    )
                )
            }
            3 -> {
                FoldViewHolder(
                    parent.inflateLayout(
                        R.layout.new_paragraph_comment_load_more_fold_item_layout
                    ), false
                )
            }
            4 -> {
                ReplyLoadMoreViewHolder(
                    parent.inflateLayout(
                        R.layout.new_paragraph_comment_load_more_reply_item_layout
                    )
                )
            }
            5 -> {
                EmptyViewHolder(
                    parent.inflateLayout(
                        R.layout.new_paragraph_comment_no_normal_data_item_layout
                    )
                )
            }
            6 -> {
                ParagraphCommentViewHolder(
                    parent.inflateLayout(
                        R.layout.new_paragraph_comment_all_item_layout
                    ), 3
                )
            }
            7 -> {
                ParagraphCommentViewHolder(
                    parent.inflateLayout(
                        R.layout.new_paragraph_comment_all_item_layout
                    ), 1
                )
            }
            // Type 11 inflates through LayoutInflater.from(ctx), whereas types 1 to 7 use
            // parent.inflateLayout.
            11 -> {
                NewParagraphADViewHolder(
                    LayoutInflater.from(ctx).inflate(
                        R.layout.item_chapter_ad_paragraph, parent, false
                    )
                )
            }
            else -> {
                BaseViewHolder(
                    LayoutInflater.from(ctx)
                        .inflate(R.layout.item_chapter_reffer_content_paragraph, parent, false)
                )
            }
        }
    }

    /**
     * When mShowFooter is false, footer creation and binding are both left to the base adapter.
     */
    override fun onCreateFooterItemViewHolder(
        parent: ViewGroup,
        footerViewType: Int,
    ): RecyclerView.ViewHolder? {
        if (mShowFooter) {
            val view = mInflater.inflate(
                R.layout.new_paragraph_comment_goto_circle_item_layout, parent, false
            )
            return GotoCircleViewHolder(view, false)
        } else {
            return super.onCreateFooterItemViewHolder(parent, footerViewType)
        }
    }

    /**
     * Only stores state. The caller has to notify the adapter afterwards for rows to redraw with
     * the new list or flags.
     */
    fun setData(
        circleInfo: ChapterCommentCircleInfo?,
        authorInfo: NewParagraphCommentListBean.AuthorInfoBean?,
        bookInfo: NewParagraphCommentListBean.BookInfoBean?,
        datas: MutableList<NewParagraphCommentListBean.DataListBean>?,
        forbiddenUser: Boolean,
        cursorId: Long,
        canSetCommentTop: Boolean,
    ) {
        mCircleInfo = circleInfo
        mAuthorInfo = authorInfo
        mBookInfo = bookInfo
        mDatas = datas
        mCursorId = cursorId
        mCanAuthorForbiddenUserSpeaking = forbiddenUser
        this.canSetCommentTop = canSetCommentTop
    }

    /**
     * Every holder bind and the tracking and navigation calls read these ids, so this must run
     * before the first bind.
     */
    fun setDataParam(bookID: Long, chapterID: Long) {
        mBookID = bookID
        mChapterID = chapterID
    }

    fun setShowFooter(showFooter: Boolean) {
        mShowFooter = showFooter
    }

    inner class CommentClickListener(private val bean: NewParagraphCommentListBean.DataListBean?) :
        View.OnClickListener {
        /**
         * A rapid repeat click is still recorded by AppClickTracker, but it neither selects the
         * comment nor sends the AutoTracker event.
         */
        override fun onClick(v: View) {
            if (ClickGuard.isRapidClick()) {
                AppClickTracker.trackView(v)
                return
            }

            mLoadListener.onCommentSelected(bean)
            // The tracked item id is the bean's category; a null bean gives the string "null".
            AutoTracker.track(
                AutoTrackerItem.Builder().setPn("NewChapterCommentActivity").setPdt("1")
                    .setPdid(mBookID.toString()).setDt("39")
                    .setDid(bean?.category.toString()).setBtn("layoutComment").buildClick()
            )

            AppClickTracker.trackView(v)
        }
    }

    /**
     * Open so that ReplyActionListenerAlt can reuse the same handling for reply rows. Index 0
     * updates counts and posts a bus event; index 1 toggles the like; any other index does
     * nothing.
     */
    open class ReplyActionListener(
        private val bean: NewParagraphCommentListBean.DataListBean,
        private val adapter: ChapterParagraphCommentAdapter,
        private val position: Int,
        private val holder: RecyclerView.ViewHolder?,
    ) : ChapterReviewListener {
        override fun onIndexChanged(index: Int) {
            when (index) {
                // By default the paragraph count changes by -1 and the comment count stays as it
                // is. For commentType 1 the paragraph count stays and the comment count changes by
                // -1.
                0 -> {
                    var paragraphNum = -1
                    var commentNum = 0
                    if (bean.commentType == 1) {
                        paragraphNum = 0
                        commentNum = -1
                    }

                    CommentLauncher.getInstance().refreshParagraphCount(
                        adapter.mChapterID, bean.paragraphId,
                        paragraphNum, commentNum
                    )
                    // The bus event carries only the bean id, so receivers have to find the item
                    // by id.
                    val paramsint = ValueParam(900002)
                    paramsint.args = arrayOf<Any>(bean.id)
                    adapter.postEvent(paramsint)
                }
                1 -> {
                    // An interactionStatus of 1 counts as liked: it becomes 2 and the count drops
                    // by one. Any other status becomes 1 and the count rises. The count is clamped
                    // at 0, so 0 liked becomes 0 rather than -1.
                    val isLike = bean.interactionStatus
                    val agreeAmount = bean.agreeAmount
                    val newAgreeAmount = (if (isLike == 1) agreeAmount - 1 else agreeAmount + 1).let { if (it >= 0) it else 0 }
                    bean.agreeAmount = newAgreeAmount
                    bean.interactionStatus = if (isLike == 1) 2 else 1
                    // The refresh is posted to the main looper and works out the row when it runs.
                    // A recycled or detached holder gives a negative position, and that row is
                    // skipped.
                    Handler(Looper.getMainLooper()).post {
                        val livePosition = if (holder != null) holder.adapterPosition - adapter.getHeaderItemCount() else position
                        if (livePosition >= 0) {
                            adapter.notifyContentItemChanged(livePosition)
                        }
                    }
                }
            }
        }

    }

    /**
     * Adds nothing to ReplyActionListener. It exists so reply rows get their own listener class
     * with identical behavior.
     */
    internal class ReplyActionListenerAlt(
        bean: NewParagraphCommentListBean.DataListBean,
        adapter: ChapterParagraphCommentAdapter,
        position: Int,
        holder: RecyclerView.ViewHolder?,
    ) : ReplyActionListener(bean, adapter, position, holder)

    private class LoadMoreClickListener(
        private val bean: NewParagraphCommentListBean.DataListBean,
        private val adapter: ChapterParagraphCommentAdapter,
        position: Int,
        private val holder: RecyclerView.ViewHolder,
    ) : View.OnClickListener {

        /**
         * The live position, minus headers, is clamped to 0, so a row at or before the first
         * content slot requests from 0. Paging comes from the bean's rootReviewId, pageIndex and
         * pageSize.
         */
        override fun onClick(v: View) {
            if (!ClickGuard.isRapidClick()) {
                val position = holder.adapterPosition - adapter.getHeaderItemCount()
                adapter.mLoadListener.loadMoreReplies(
                    if (position > 0) position else 0,
                    bean.rootReviewId,
                    bean.pageIndex,
                    bean.pageSize,
                    bean.paragraphId
                )
            }

            // Runs for rapid clicks as well, so every tap is tracked even when loading is skipped.
            AppClickTracker.trackView(v)
        }
    }

    private class ReplyClickListener(
        private val viewHolder: ParagraphCommentViewHolder,
        private val bean: NewParagraphCommentListBean.DataListBean,
        private val adapter: ChapterParagraphCommentAdapter,
        position: Int,
        holder: RecyclerView.ViewHolder?,
    ) : View.OnClickListener {

        /**
         * reviewCount is set to -1 on the bean before the listener hears of the change, so a
         * rebind sees the new value. The position is clamped to 0 in the same way as
         * loadMoreReplies.
         */
        override fun onClick(v: View) {
            bean.reviewCount = -1
            val position = viewHolder.adapterPosition - adapter.getHeaderItemCount()
            adapter.mLoadListener.onReviewStatusChanged(if (position > 0) position else 0, viewHolder.type, bean.paragraphId)
            AppClickTracker.trackView(v)
        }
    }
}
