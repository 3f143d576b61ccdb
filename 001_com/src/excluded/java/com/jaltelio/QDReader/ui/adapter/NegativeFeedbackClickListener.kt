package com.jaltelio.QDReader.ui.adapter

import android.view.View
import kotlinx.coroutines.CoroutineScope

/**
 * 负反馈的总入口点击
 */
internal class NegativeFeedbackClickListener(
    val viewModels: List<FindRebornViewModel>,
    val adapter: FindRebornAdapter,
    val itemView: View,
    val model: FindRebornViewModel,
    val position: Int,
    val scope: CoroutineScope
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The clicked view itself is the anchor for the feedback popup.
        adapter.negativeFeedBack(view, viewModels, model, position, scope)
    }
}
