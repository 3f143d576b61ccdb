/*
 * Shows crowdfunding update entries from the public mutable updateInfoList. Callers fill that list
 * directly, and the item count, item lookups and last-item check all read it as it is at that
 * moment. Callers must notify the adapter after changing it, as RecyclerView requires.
 */
package com.jaltelio.QDReader.ui.adapter.crowdfunding

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.inflateLayout
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingUpdateInfoEntity

class CrowFundingUpdateInfoAdapter(context: Context) : QDRecyclerViewAdapter<CrowdFundingUpdateInfoEntity.UpdateInfosBean>(context) {
    val updateInfoList: MutableList<CrowdFundingUpdateInfoEntity.UpdateInfosBean> = ArrayList()

    override fun getContentItemCount(): Int {
        return updateInfoList.size
    }

    override fun onCreateContentItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return UpdateInfoViewHolder(parent.inflateLayout(R.layout.crowdfunding_updateinfo_list_item_layout))
    }

    override fun onBindContentItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val data = getItem(position)
        // A null item means the position is outside updateInfoList, and a holder of any other type
        // cannot take the bind, so both cases leave the row as it is.
        if (data == null || holder !is UpdateInfoViewHolder) return
        // the last item is told so it can hide its divider
        holder.bindUpdateInfo(data, position == updateInfoList.size - 1)
    }

    override fun getItem(position: Int): CrowdFundingUpdateInfoEntity.UpdateInfosBean? {
        // getOrNull returns null rather than throwing when the position is out of range, e.g.
        // position 3 on a three-item list.
        return updateInfoList.getOrNull(position)
    }
}
