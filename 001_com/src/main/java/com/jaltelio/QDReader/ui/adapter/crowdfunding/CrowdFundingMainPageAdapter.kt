/*
 * Feeds a list of CrowdFundingMainPageEntityWrapper items into a QDRecyclerViewAdapter, using each
 * item's type as its view type to choose the holder and layout. Binding goes to bindData on
 * holders that are BaseMainPageViewHolder. startTime is passed to every CrowdFundingInfoHolder, so
 * countdowns subtract elapsed time from one shared moment. Recycled info holders have their
 * countdown cancelled.
 */
package com.jaltelio.QDReader.ui.adapter.crowdfunding

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.inflateLayout
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingMainPageEntityWrapper
import com.tencent.matrix.trace.core.AppMethodBeat

@SuppressLint("SetTextI18n")
class CrowdFundingMainPageAdapter(
    val context: Context,
    val dataList: List<CrowdFundingMainPageEntityWrapper>,
    var startTime: Long = System.currentTimeMillis()
) : QDRecyclerViewAdapter<CrowdFundingMainPageEntityWrapper>(context) {

    override fun getContentItemCount(): Int {
        AppMethodBeat.i(31044)
        return dataList.size.also {
            AppMethodBeat.o(31044)
        }
    }

    /**
     * This value picks the holder in onCreateContentItemViewHolder.
     */
    override fun getContentItemViewType(position: Int): Int {
        AppMethodBeat.i(31051)
        return dataList[position].type.also {
            AppMethodBeat.o(31051)
        }
    }

    override fun getItem(position: Int): CrowdFundingMainPageEntityWrapper {
        AppMethodBeat.i(31029)
        return dataList[position].also {
            AppMethodBeat.o(31029)
        }
    }

    override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, position: Int) {
        AppMethodBeat.i(31077)
        val dataList = this.dataList
        // Holders that are not BaseMainPageViewHolder are left unbound.
        if (contentViewHolder is BaseMainPageViewHolder) {
            contentViewHolder.bindData(dataList[position])
        }

        AppMethodBeat.o(31077)
    }

    override fun onCreateContentItemViewHolder(parent: ViewGroup, contentViewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(31066)
        return when (contentViewType) {
            1 -> {
                CrowdFundingHeaderHolder(parent.inflateLayout(R.layout.crowdfunding_header_layout))
            }

            2 -> {
                CrowdFundingInfoHolder(parent.inflateLayout(R.layout.crowdfunding_info_layout), startTime, context)
            }

            3 -> {
                CrowdFundingUpdateHolder(parent.inflateLayout(R.layout.crowdfunding_updateinfo_layout))
            }

            4 -> {
                CrowdFundingInitiatorHolder(parent.inflateLayout(R.layout.crowdfunding_project_layout))
            }

            5 -> {
                ProjectImageViewHolder(parent.inflateLayout(R.layout.crowdfunding_image_layout))
            }

            else -> {
                ExplanationViewHolder(parent.inflateLayout(R.layout.crowdfunding_des_layout))
            }
        }.also {
            AppMethodBeat.o(31066)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        AppMethodBeat.i(31086)
        // Cancels the Downtime started during bind before the view is reused for another position.
        if (holder is CrowdFundingInfoHolder) {
            holder.stopDowntime()
        }
        super.onViewRecycled(holder)
        AppMethodBeat.o(31086)
    }
}
