/*
 * Feeds crowdfunding progress steps to a RecyclerView through QDRecyclerViewAdapter's content-item
 * hooks. The base adapter takes its row count from getContentItemCount. It creates rows as
 * ProcessInfoViewHolder from one layout and binds them by position, with a flag for the final row.
 * The processInfoList setter only stores the list and triggers no refresh, so whoever sets it must
 * notify the adapter.
 */
package com.jaltelio.QDReader.ui.adapter.crowdfunding

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.inflateLayout
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingProcessInfoEntity
import com.tencent.matrix.trace.core.AppMethodBeat

class CrowdFundingProcessInfoAdapter(context: Context) : QDRecyclerViewAdapter<Any>(context) {

    var processInfoList: MutableList<CrowdFundingProcessInfoEntity.ProgressInfosBean> = mutableListOf()
        set(value) {
            AppMethodBeat.i(31026)
            field = value
            AppMethodBeat.o(31026)
        }

    override fun getContentItemCount(): Int {
        AppMethodBeat.i(31046)
        val size = processInfoList.size
        AppMethodBeat.o(31046)
        return size
    }


    /**
     * Items are typed Any? to fit the base adapter. A position outside the list yields null from
     * getOrNull instead of throwing.
     */
    override fun getItem(position: Int): Any? {
        AppMethodBeat.i(31042)
        val processInfoItem = getProcessInfoItem(position)
        AppMethodBeat.o(31042)
        return processInfoItem
    }

    override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, positionInContent: Int) {
        AppMethodBeat.i(31063)
        val processInfoItem = getProcessInfoItem(positionInContent)
        // A null step, or a holder of another type, leaves the row unbound.
        if (contentViewHolder is ProcessInfoViewHolder && processInfoItem != null) {
            // isLast compares against contentItemCount. With 3 steps, only position 2 hides its
            // timeline connector.
            contentViewHolder.bindProcessInfo(processInfoItem, positionInContent == contentItemCount - 1)
        }
        AppMethodBeat.o(31063)
    }

    override fun onCreateContentItemViewHolder(parent: ViewGroup, contentViewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(31053)
        val processInfoViewHolder = ProcessInfoViewHolder(parent.inflateLayout(R.layout.crowdfunding_processinfo_list_item_layout))
        AppMethodBeat.o(31053)
        return processInfoViewHolder
    }

    fun getProcessInfoItem(position: Int): CrowdFundingProcessInfoEntity.ProgressInfosBean? {
        AppMethodBeat.i(31032)
        val item = processInfoList.getOrNull(position)
        AppMethodBeat.o(31032)
        return item
    }
}
