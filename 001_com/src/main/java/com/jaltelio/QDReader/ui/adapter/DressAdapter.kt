/*
 * Shows dress-up sections in a list, where each DressCombineBean's type picks the row layout and
 * holder. Type 1 rows use the entrance layout and DressEntranceHolder, and every other type uses
 * the module layout and DressModuleHolder.
 */
package com.jaltelio.QDReader.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.dressup.DressCombineBean

class DressAdapter(val context: Context) : QDRecyclerViewAdapter<Any>(context) {
    val dataList: MutableList<DressCombineBean> = ArrayList()

    override fun getContentItemCount(): Int {
        return dataList.size
    }

    override fun getContentItemViewType(position: Int): Int {
        // A position outside the list has no bean, so it falls back to type 2, which creates a
        // module row.
        return getDressItemAt(position)?.type ?: 2
    }

    override fun getItem(position: Int): Any? {
        return getDressItemAt(position)
    }

    fun getDressItemAt(position: Int): DressCombineBean? {
        return dataList.getOrNull(position)
    }

    override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, position: Int) {
        // Binding passes the bean only to DressCombineViewHolder instances, and a missing bean
        // skips binding.
        val bean = getDressItemAt(position) ?: return
        when (contentViewHolder) {
            is DressCombineViewHolder -> contentViewHolder.bindData(bean)
        }
    }

    override fun onCreateContentItemViewHolder(parent: ViewGroup?, contentViewType: Int): RecyclerView.ViewHolder {
        return if (contentViewType == 1) {
            // Inflating against parent without attaching keeps the parent's layout params for the
            // row.
            val view = LayoutInflater.from(context).inflate(R.layout.item_dress_up_entrance, parent, false)
            DressEntranceHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_dress_up_module, parent, false)
            DressModuleHolder(view)
        }
    }
}
