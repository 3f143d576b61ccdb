/*
 * Handles picking a reason in the dislike options. The item is marked negative and its row
 * refreshed at once, the report is sent on the given scope, the popup is dismissed and a click is
 * tracked. The UI change neither waits for nor rolls back on the network result.
 */
package com.jaltelio.QDReader.ui.adapter

import android.view.View
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.repository.entity.FindBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 点了不喜欢后的，带理由点击
 */
internal class FeedbackOptionClickListener(
    val adapter: FindRebornAdapter,
    val position: Int,
    val scope: CoroutineScope,
    val data: FindBean.FeedsItemsBean.DataBeanX.NegativeReportData,
    val window: QDUIPopupWindow,
    val model: FindRebornViewModel
) : View.OnClickListener {

    override fun onClick(view: View) {
        val viewModels = adapter.viewModels
        (viewModels?.getOrNull(adapter.getHeaderItemCount() + position))?.isNegative = true
        adapter.notifyContentItemChanged(position)
        // The report is sent only when the adapter has a lifecycle; the request runs on scope.
        adapter.lifecycle?.let {
            scope.launch {
                // A null reportValue is sent as an empty string.
                val response = RetrofitManager.getDiscoveryApi().report(data.reportValue ?: "", data.type)
                // A failed report is only logged, and the item stays marked negative.
                if (response.isSuccess.not()) {
                    Logger.exception(Error(response.message))
                }
            }
        }
        window.dismiss()
        AutoTracker.trackClick(
            AutoTrackerItem.Builder()
                .setPn("FindFragmentReborn")
                .setBtn("optionNegative")
                .setPos(position.toString())
                .setCol(model.col)
                .setDt("5")
                .setDid(model.actionUrl)
                .setSpdt(model.spDataType)
                .setSpdid(model.spdid)
                .setAbtest(model.abTest)
                .setEx1(data.type.toString())
                .buildClick()
        )
    }
}
