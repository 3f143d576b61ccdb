package com.jaltelio.QDReader.ui.adapter.msg

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.entity.msg.MsgCenterCategory
import com.jaltelio.QDReader.core.util.inflateLayout

/**
 * 消息centerHeaderAdapter
 */
class MsgCenterHeaderAdapter(var mDatas: List<MsgCenterCategory>?, private val onItemClickListener: (MsgCenterCategory) -> Unit) :
        RecyclerView.Adapter<HeaderViewHolder>() {

    override fun getItemCount(): Int {
        // A null list shows no items.
        return mDatas?.size ?: 0
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        // Indexing assumes the list has not shrunk since the count was last read.
        mDatas?.let { holder.bindData(it[position]) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        return HeaderViewHolder(inflateLayout(parent, R.layout.item_message_center_header), onItemClickListener)
    }

    /**
     * The list is replaced without any notify call, so the caller must refresh the adapter.
     */
    fun updateData(data: List<MsgCenterCategory>?) {
        mDatas = data
    }
}
