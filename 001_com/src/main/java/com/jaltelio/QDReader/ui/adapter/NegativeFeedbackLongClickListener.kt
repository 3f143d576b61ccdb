/*
 * Forwards a long press to the adapter's negativeFeedBack, anchored on targetView rather than on
 * the pressed view.
 */
package com.jaltelio.QDReader.ui.adapter

import android.view.View
import com.jaltelio.QDReader.repository.entity.FindBean
import kotlinx.coroutines.CoroutineScope

/**
 * 负反馈的总入口长按
 */
internal class NegativeFeedbackLongClickListener(
    val negativeReportList: List<FindBean.FeedsItemsBean.DataBeanX.NegativeReportData>,
    val adapter: FindRebornAdapter,
    val itemView: View,
    val targetView: View,
    val model: FindRebornViewModel,
    val position: Int,
    val scope: CoroutineScope
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        adapter.negativeFeedBack(targetView, negativeReportList, model, position, scope)
        // Returning true consumes the long press, so no click is delivered for it as well.
        return true
    }
}
