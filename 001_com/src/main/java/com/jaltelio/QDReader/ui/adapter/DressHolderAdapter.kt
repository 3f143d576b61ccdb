/*
 * Supplies the inner grid of dress-up items for one module, reading everything from the public
 * dataList that its caller fills. Each position is looked up with a bounds-safe getter, so its
 * view type comes from the item's own type field. Type 4 inflates the splash layout and every
 * other type the regular item layout. Binding hands each item to the holder's bindItem. The caller
 * changes dataList directly and must notify the adapter afterwards, as DressModuleHolder does.
 */
package com.jaltelio.QDReader.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.dressup.DressUpModulesBean
import com.tencent.matrix.trace.core.AppMethodBeat

class DressHolderAdapter constructor(val context: Context): QDRecyclerViewAdapter<Any>(context) {

    /**
     * Backing list for every count, lookup and bind, starting empty. It is replaced in place by
     * the owner rather than through a setter, so any change needs a notify call afterwards.
     */
    var dataList: MutableList<DressUpModulesBean.ItemsBean>

    init {
        AppMethodBeat.i(30788)
        dataList = ArrayList()
        AppMethodBeat.o(30788)
    }

    override fun getItem(i: Int): Any? {
        AppMethodBeat.i(30742)
        val item  = getItemAt(i)
        AppMethodBeat.o(30742)
        return item
    }

    override fun getContentItemCount(): Int {
        AppMethodBeat.i(30745)
        val size = dataList.size
        AppMethodBeat.o(30745)
        return size
    }

    override fun getContentItemViewType(position: Int): Int {
        AppMethodBeat.i(30754)
        val item = getItemAt(position)
        // A position past the end, for example 5 in a three-item list, yields null and falls back
        // to type 1, which takes the regular layout.
        if (item == null) {
            // The trace exit is repeated before this early return so that the enter and exit calls
            // stay paired on both paths.
            AppMethodBeat.o(30754)
            return 1
        }
        val itemType = item.type
        AppMethodBeat.o(30754)
        return itemType
    }

    fun getItemAt(position: Int): DressUpModulesBean.ItemsBean? {
        AppMethodBeat.i(30735)
        val item = dataList.getOrNull(position)
        AppMethodBeat.o(30735)
        return item
    }

    override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, position: Int) {
        AppMethodBeat.i(30775)
        val item = getItemAt(position)
        // Holders are created only as DressUpModuleViewHolder subtypes, and an item missing at
        // this position is skipped without binding.
        if (item != null && contentViewHolder != null && contentViewHolder is DressUpModuleViewHolder) {
            contentViewHolder.bindItem(item, position)
        }
        AppMethodBeat.o(30775)
    }


    override fun onCreateContentItemViewHolder(parent: ViewGroup?, contentViewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(30765)
        val holder: DressUpModuleViewHolder
        // Type 4 is the splash item
        if (contentViewType == 4) {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_dress_up_module_item_splash, parent, false)
            holder = DressUpItemViewHolder2(itemView)
        } else {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_dress_up_module_item, parent, false)
            holder = DressUpItemViewHolder(itemView)
        }
        AppMethodBeat.o(30765)
        return holder
    }

}
