/*
 * Adapts the message-center category list to HeaderItemViewHolder rows inside the content section
 * of QDRecyclerViewAdapter. mDatas may be null. The item count then reads 0 and binding does
 * nothing, but getCategory, and getItem through it, dereference the list with !! and throw.
 */
package com.jaltelio.QDReader.ui.viewholder.new_msg

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.inflateLayout
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.new_msg.MsgCenterBean

class MsgCenterHeaderAdapter(context: Context, var mDatas: MutableList<MsgCenterBean.MsgCategory>?,
                             private val onItemClickListener: ((MsgCenterBean.MsgCategory) -> Unit))
    : QDRecyclerViewAdapter<Any>(context) {

    override fun getContentItemCount(): Int {
        return mDatas?.size ?: 0
    }

    /**
     * The cast holds because onCreateContentItemViewHolder builds a HeaderItemViewHolder for every
     * viewType.
     */
    override fun onBindContentItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        mDatas?.let {
            (holder as HeaderItemViewHolder).bindData(it[position])
        }
    }

    override fun onCreateContentItemViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHeaderViewHolder(group, viewType)
    }

    /**
     * This only swaps the list reference, so rows change when the adapter next counts and binds.
     */
    fun updateData(data: MutableList<MsgCenterBean.MsgCategory>?) {
        mDatas = data
    }

    override fun getItem(position: Int): Any {
        return getCategory(position)
    }

    fun getCategory(position: Int) = mDatas!![position]

    protected fun createHeaderViewHolder(parent: ViewGroup, viewType: Int): HeaderItemViewHolder {
        return HeaderItemViewHolder(inflateLayout(parent, R.layout.item_new_message_center_header),
                onItemClickListener)
    }
}
