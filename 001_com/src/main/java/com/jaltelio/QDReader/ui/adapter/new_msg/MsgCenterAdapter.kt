/*
 * Backs the message center list with an optional single header row plus one content row per
 * SystemMsgSender. The header row exists only while mHeaderData holds categories, and the whole
 * category list is bound into that one row. Content rows whose sender has fromId 0 render as an
 * empty placeholder; all other senders get a system-message row. Callers fill mData and
 * mHeaderData directly. Clicks and long clicks are forwarded to the lambdas passed to the
 * constructor.
 */
package com.jaltelio.QDReader.ui.adapter.new_msg

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.qd.ui.component.widget.recycler.ErrorViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.inflateLayout
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.new_msg.MsgCenterBean
import com.jaltelio.QDReader.repository.entity.new_msg.SystemMsgSender
import com.jaltelio.QDReader.ui.viewholder.new_msg.MsgCenterHeaderViewHolder
import com.jaltelio.QDReader.ui.viewholder.new_msg.MsgCenterSystemMsgViewHolder

class MsgCenterAdapter(
    context: Context,
    private val onHeaderItemClickListener: (data: MsgCenterBean.MsgCategory) -> Unit,
    private val onSystemMsgClickListener: (data: SystemMsgSender, position: Int) -> Unit,
    private val onSystemMsgLongClickListener: (v: View, position: Int) -> Boolean
) : QDRecyclerViewAdapter<Any>(context) {
    /**
     * Must differ from SYSTEM_MSG_VIEW_TYPE (0), because onCreateContentItemViewHolder builds a
     * placeholder for any type other than that one.
     */
    val EMPTY_VIEW_TYPE = 1

    var mData: MutableList<SystemMsgSender> = ArrayList()
    var mHeaderData: MutableList<MsgCenterBean.MsgCategory> = ArrayList()

    var SYSTEM_MSG_VIEW_TYPE = 0
        private set

    override fun getContentItemCount() = mData.size

    override fun getContentItemViewType(position: Int): Int {
        val sender = getSenderItem(position)
        // A sender without a source id stands for the empty placeholder
        return if (sender?.fromId == 0L) EMPTY_VIEW_TYPE else SYSTEM_MSG_VIEW_TYPE
    }

    /**
     * Any number of categories collapses into one header row; for example, three categories still
     * give a count of 1.
     */
    override fun getHeaderItemCount() = if (mHeaderData.size > 0) 1 else 0

    override fun getItem(i: Int): Any? = getSenderItem(i)

    /**
     * Indexes mData directly, so an out-of-range index throws instead of yielding null, despite
     * the nullable return type.
     */
    fun getSenderItem(i: Int): SystemMsgSender? {
        return mData[i]
    }

    override fun onBindContentItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is MsgCenterSystemMsgViewHolder) {
            viewHolder.bindData(mData[position], position)
        } else if (viewHolder is ErrorViewHolder) {
            // Placeholder rows ignore the sender's contents and always show the same fixed icon
            // and string.
            viewHolder.showErrorView(R.drawable.v7_ic_empty_msg_or_notice, getStringById(R.string.d_4))
        }
    }

    override fun onBindHeaderItemViewHolder(headerViewHolder: RecyclerView.ViewHolder?, position: Int) {
        (headerViewHolder as? MsgCenterHeaderViewHolder)?.updateCategories(mHeaderData)
    }

    /**
     * Every type other than SYSTEM_MSG_VIEW_TYPE, in practice EMPTY_VIEW_TYPE, gets an
     * ErrorViewHolder.
     */
    override fun onCreateContentItemViewHolder(viewGroup: ViewGroup, contentViewType: Int): RecyclerView.ViewHolder {
        return if (contentViewType == SYSTEM_MSG_VIEW_TYPE)
            MsgCenterSystemMsgViewHolder(viewGroup.inflateLayout(R.layout.item_new_message_system), onSystemMsgClickListener, onSystemMsgLongClickListener)
        else
            ErrorViewHolder(viewGroup.inflateLayout(R.layout.item_empty_viewholder))
    }

    override fun onCreateHeaderItemViewHolder(parent: ViewGroup, headerViewType: Int): RecyclerView.ViewHolder {
        // headerViewType is ignored because there is only ever one header row.
        return MsgCenterHeaderViewHolder(parent.inflateLayout(R.layout.item_message_center_header_container), onHeaderItemClickListener)
    }
}
