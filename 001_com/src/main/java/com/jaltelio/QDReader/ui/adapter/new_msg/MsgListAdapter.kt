/*
 * Shows a list of messages of a single kind, switching all rows between system and social layouts
 * through isSystemMsg. setData copies a caller's list into msgList. Each bind hands the holder its
 * message, position and the total count, and system holders also get the shared showIngTime list,
 * before bindView and bindExtra run. Long clicks go to the supplied MsgLongClickListener.
 */
package com.jaltelio.QDReader.ui.adapter.new_msg

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.new_msg.MsgListBean
import com.jaltelio.QDReader.ui.viewholder.new_msg.MsgItemViewHolder
import com.jaltelio.QDReader.ui.viewholder.new_msg.SocialMsgViewHolder
import com.jaltelio.QDReader.ui.viewholder.new_msg.SystemMsgViewHolder

class MsgListAdapter(
    context: Context?,
    val onMsgLongClickListener: MsgLongClickListener
) : QDRecyclerViewAdapter<Any>(context) {
    private val msgList: ArrayList<MsgListBean.Msg> = ArrayList()
    /**
     * The same list instance is handed to every SystemMsgViewHolder on bind, so all holders see
     * one shared set of time windows.
     */
    private val showIngTime = ArrayList<ShowTimeWindow>()

    var isSystemMsg = false

    override fun getContentItemCount() = msgList.size

    /**
     * Every row gets the same type, 3 for system messages and 0 otherwise, as decided by
     * isSystemMsg at the time of the call.
     */
    override fun getContentItemViewType(position: Int) = if (isSystemMsg) 3 else 0

    override fun getItem(i: Int): Any? = getMsgItem(i)

    override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder, position: Int) {
        // This cast relies on both holder types built in onCreateContentItemViewHolder being
        // MsgItemViewHolder subclasses.
        val viewHolder = contentViewHolder as MsgItemViewHolder
        viewHolder.setMsg(msgList[position])
        viewHolder.position = position
        viewHolder.setItemCount(msgList.size)
        if (viewHolder is SystemMsgViewHolder) {
            viewHolder.setDateItems(showIngTime)
        }
        // Runs after the message, position and count are set, so both binding steps see the
        // current values.
        viewHolder.bindView()
        viewHolder.bindExtra()
    }

    override fun onCreateContentItemViewHolder(parent: ViewGroup, contentViewType: Int): RecyclerView.ViewHolder {
        return when (contentViewType) {
            3 -> SystemMsgViewHolder(mInflater.inflate(R.layout.message_list_system_message, parent, false), onMsgLongClickListener)
            else -> SocialMsgViewHolder(mInflater.inflate(R.layout.message_list_sociality_common_message, parent, false), onMsgLongClickListener)
        }
    }

    /**
     * A null list leaves the current contents as they are, while an empty list clears them.
     */
    fun setData(list: List<MsgListBean.Msg>?) {
        try {
            if (list != null) {
                msgList.clear()
                msgList.addAll(list)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getMsgItem(i: Int): MsgListBean.Msg {
        if (this.isSystemMsg) {
            // This overwrites col on the stored message object itself, so each fetch for a system
            // list changes the shared entry.
            msgList[i].col = "sysmsg"
        }
        return msgList[i]
    }

    // Time span of five minutes following the start time
    class ShowTimeWindow(start: Long) {
        var startTime: Long = 0L
            private set

        private val endTime: Long

        init {
            startTime = start
            // For example, a start of 1000 gives an end of 301000.
            endTime = start + 300000
        }

        fun isInWindow(l: Long): Boolean {
            // Both bounds are exclusive: with a start of 1000, the values 1000 and 301000 return
            // false, while 150000 returns true.
            return l < endTime && l > startTime
        }
    }
    interface MsgLongClickListener{
        fun onMsgLongClick(v: View, position: Int): Boolean
    }
}
