/*
 * Forwards a tap on a card's dislike entry to the adapter's negativeFeedBack, using the tapped
 * view as the anchor and passing the report options, model, position and scope unchanged.
 */
package com.jaltelio.QDReader.ui.adapter

import android.view.View
import com.jaltelio.QDReader.repository.entity.FindBean
import kotlinx.coroutines.CoroutineScope

/**
 * 负反馈的总入口点击
 */
internal class NegativeFeedbackClickListener(
    val negativeReportList: List<FindBean.FeedsItemsBean.DataBeanX.NegativeReportData>,
    val adapter: FindRebornAdapter,
    val itemView: View,
    val model: FindRebornViewModel,
    val position: Int,
    val scope: CoroutineScope
) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.negativeFeedBack(view, negativeReportList, model, position, scope)
    }
}
