package com.jaltelio.QDReader.ui.adapter.msg

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.recycler.ErrorViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.entity.msg.MsgCenterCategory
import com.jaltelio.QDReader.component.entity.msg.MsgSender
import com.jaltelio.QDReader.core.util.inflateLayout
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.ui.viewholder.message.MsgCenterHeaderViewHolder
import com.jaltelio.QDReader.ui.viewholder.message.SystemMsgViewHolder

class MsgCenterAdapter(context: Context,
                       private val onHeaderItemClickListener: (MsgCenterCategory) -> Unit,
                       private val onSystemMsgClickListener: (MsgSender, Int) -> Unit,
                       private val onSystemMsgLongClickListener: (View, Int) -> Boolean) : QDRecyclerViewAdapter<MsgSender>(context) {

    var mDatas: List<MsgSender>? = null
    var mHeaderData: List<MsgCenterCategory>? = null

    /**
     * Content types are 0 for message rows and 1 for the empty-state row. Only this class can
     * change the first.
     */
    var SYSTEM_MSG_VIEW_TYPE : Int = 0
        private set
    val EMPTY_VIEW_TYPE : Int = 1

    override fun getContentItemCount() = mDatas?.size ?: 0

    override fun getContentItemViewType(position: Int): Int {
        val sender = getItem(position)
        // A sender whose messageType is -1000 is drawn as the empty-state row, not as a message.
        return if (sender?.messageType == -1000){
            EMPTY_VIEW_TYPE
        }else{
            SYSTEM_MSG_VIEW_TYPE
        }
    }

    /**
     * All categories share one header row. Only a null list hides it, while an empty list still
     * gets a header.
     */
    override fun getHeaderItemCount() = if (mHeaderData == null) 0 else 1

    override fun getItem(position: Int): MsgSender? {
        // There is no range check, so a bad position throws. The result is null only when mDatas
        // is null.
        return mDatas?.get(position)
    }

    override fun onBindContentItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is SystemMsgViewHolder) {
            mDatas?.let {
                viewHolder.bind(it[position], position)
            }
        } else if (viewHolder is ErrorViewHolder){
            // Empty-state rows ignore their item and always show the same icon and text.
            viewHolder.showErrorView(R.drawable.v7_ic_empty_msg_or_notice, "暂无消息")
        }
    }

    override fun onBindHeaderItemViewHolder(headerViewHolder: RecyclerView.ViewHolder?, position: Int) {
        if (headerViewHolder is MsgCenterHeaderViewHolder) {
            headerViewHolder.bindItems(mHeaderData)
        }
    }

    override fun onCreateContentItemViewHolder(viewGroup: ViewGroup, contentViewType: Int): RecyclerView.ViewHolder {
        // Every type other than the message type falls back to the empty-state holder.
        return if (contentViewType == SYSTEM_MSG_VIEW_TYPE) {
            SystemMsgViewHolder(inflateLayout(viewGroup, R.layout.item_message_system), onSystemMsgClickListener, onSystemMsgLongClickListener)
        } else{
            ErrorViewHolder(inflateLayout(viewGroup, R.layout.item_empty_viewholder))
        }
    }

    override fun onCreateHeaderItemViewHolder(parent: ViewGroup, headerViewType: Int): RecyclerView.ViewHolder {
        return MsgCenterHeaderViewHolder(inflateLayout(parent, R.layout.item_message_center_header_container), onHeaderItemClickListener)
    }

    /**
     * Nothing is notified here. The caller must refresh the list after setting data.
     */
    fun setData(headerData: List<MsgCenterCategory>?, datas: List<MsgSender>?) {
        mHeaderData = headerData
        mDatas = datas
    }
}
