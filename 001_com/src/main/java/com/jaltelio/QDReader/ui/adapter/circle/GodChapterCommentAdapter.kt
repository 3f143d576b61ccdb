/*
 * Shows a list of GodChapterCommentBean items in a RecyclerView with one fixed top header, one row
 * per comment, and sticky date headers that group rows by timeGroupId. The top header is a lock
 * switch: its text, colour and PAG animation follow lockStatus, and a tap is passed to
 * clickContract, so the caller changes lockStatus and rebinds. Comment rows are bound by
 * GodChapterCommentListViewHolder using basicInfo and the item at that position.
 */
package com.jaltelio.QDReader.ui.adapter.circle

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.app.theme.QDThemeManager
import com.jaltelio.QDReader.core.util.DateUtil
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.framework.widget.recyclerview.stickyheader.IStickyRecyclerHeadersAdapter
import com.jaltelio.QDReader.repository.entity.chaptercomment.GodChapterCommentBean
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleBasicInfoBean
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.list.GodChapterCommentListViewHolder
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder

import java.util.ArrayList

class GodChapterCommentAdapter(context: Context) : QDRecyclerViewAdapter<GodChapterCommentBean>(context), IStickyRecyclerHeadersAdapter<BaseViewHolder?> {

    /**
     * Source of all comment rows; while null the adapter reports zero content items.
     */
    var commentList: ArrayList<GodChapterCommentBean>? = null

    var lockStatus = true  /*上锁*/
    private var firstBindLockStatus = true
    var basicInfo: CircleBasicInfoBean? = null

    /**
     * Receives taps on the lock header; if it is null, taps do nothing.
     */
    var clickContract: ClickContract? = null

    override fun getContentItemCount(): Int {
        return commentList?.size ?: 0
    }

    override fun getItem(position: Int): GodChapterCommentBean? {
        // getOrNull yields null for an index outside the list instead of throwing, so binders must
        // handle a null item.
        return commentList?.getOrNull(position)
    }

    override fun onCreateHeaderItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(LayoutInflater.from(this.ctx).inflate(R.layout.chapter_god_switch_layout,parent,false))
    }

    override fun onCreateContentItemViewHolder(parent: ViewGroup?, contentViewType: Int): RecyclerView.ViewHolder {
        return GodChapterCommentListViewHolder(ctx)
    }

    override fun onBindHeaderItemViewHolder(headerViewHolder: RecyclerView.ViewHolder?, position: Int) {
         headerViewHolder?.itemView?.let {item ->
            if(lockStatus) {
                item.findViewById<TextView>(ViewIds.tvSwitch)?.apply {
                    text = getStringById(R.string.cze)+ getStringById(R.string.b49)
                    setTextColor(getThemeColor(R.color.a26))
                }
                item.findViewById<PAGWrapperView>(ViewIds.pagLock).setImagePag("pag/suotou_guanbi.pag"){ }
            }else {
                item.findViewById<TextView>(ViewIds.tvSwitch)?.apply {
                    text = getStringById(R.string.b4a)+ getStringById(R.string.b49)
                    setTextColor(getThemeColor(R.color.a1k))
                }
                item.findViewById<PAGWrapperView>(ViewIds.pagLock).setImagePag("pag/suotou_kaiqi.pag")
            }
            // The adapter only reports the tap; it does not flip lockStatus itself.
            item.setOnClickListener {
                clickContract?.onClicked()
            }

             // Night mode value 1 picks a different background colour so the animation blends with
             // the dark theme.
             item.findViewById<PAGWrapperView>(ViewIds.pagLock).setBackgroundColor(getThemeColor(if (QDThemeManager.getNightMode() == 1) {
                 R.color.aj
             } else {
                 R.color.a27
             }))

        }
    }

    /**
     * The view's tag holds the last loaded path, so rebinding with the same lock state neither
     * reloads nor replays the one-shot animation; the callback runs only when the path actually
     * changes.
     */
    private fun PAGWrapperView?.setImagePag(pagUrl: String, callback: () -> Unit = {}) {
        this?.let {
            if (pagUrl != this?.tag) {
                this.setPagFilePath(pagUrl)
                this.setRepeatCount(1)
                this.setPlaceholderResource(R.drawable.aud)
                this.tag = pagUrl
                callback.invoke()
            }
        }
    }

    override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, position: Int) {
        (contentViewHolder as? GodChapterCommentListViewHolder)?.bindView(basicInfo, getItem(position))
    }

    override fun onCreateFooterItemViewHolder(parent: ViewGroup?, footerViewType: Int): RecyclerView.ViewHolder {
        // Gives the base footer the same theme colour used as the lock view's daytime background.
        return super.onCreateFooterItemViewHolder(parent, footerViewType).apply {
            itemView?.setBackgroundColor(getThemeColor(R.color.a27))
        }
    }

    override fun getHeaderItemCount() = 1
    /**
     * Adapter positions include the single fixed header, so comment index is position minus 1:
     * position 0 returns -1, position 3 returns the timeGroupId of commentList[2]; a missing item
     * also gives -1.
     */
    override fun getStickyHeaderId(position: Int): Long {
        if (position < headerItemCount) {
            return -1
        }

        val item = getItem(position - headerItemCount)
        return item?.timeGroupId ?: -1
    }

    override fun onCreateStickyHeaderViewHolder(parent: ViewGroup?): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(this.ctx).inflate(R.layout.chapter_god_comment_date_header_layout,parent,false))
    }

    /**
     * Uses the same header offset as getStickyHeaderId; when excellentTime falls on today's date,
     * a spaced extra label string is appended after the formatted time.
     */
    override fun onBindStickyHeaderViewHolder(holder: BaseViewHolder?, position: Int) {
        val item = getItem(position - headerItemCount)
        item?.let {
            holder?.itemView?.findViewById<TextView>(ViewIds.tvTime)?.text = TimeUtil.formatTime(it.excellentTime) +  if(DateUtil.isSameDay(it.excellentTime,System.currentTimeMillis())) { "    " + getStringById(R.string.b31)} else { "" }
        }
    }

    /**
     * Lets the comment holder release its own state before the base adapter handles recycling.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? GodChapterCommentListViewHolder)?.onViewRecycled()
        super.onViewRecycled(holder)
    }

    interface ClickContract {
        fun onClicked()
    }
}
