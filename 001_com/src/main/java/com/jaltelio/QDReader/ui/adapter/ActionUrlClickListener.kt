/*
 * Handles a tap on a feed card: a non-blank actionUrl is parsed and handed to ActionUrlProcess
 * with the item view's context. A click event is reported to AutoTracker whether or not navigation
 * happened.
 */
package com.jaltelio.QDReader.ui.adapter

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.other.ActionUrlProcess

internal class ActionUrlClickListener(
    val model: FindRebornViewModel,
    val adapter: FindRebornAdapter,
    val position: Int,
    val holder: RecyclerView.ViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        // A null, empty or whitespace-only actionUrl skips navigation but the click below is still
        // recorded.
        if (model.actionUrl.isNullOrBlank().not()) {
            ActionUrlProcess.process(
                holder.itemView.context,
                Uri.parse(model.actionUrl)
            )
        }
        AutoTracker.trackClick(
            AutoTrackerItem.Builder()
                .setBtn("itemCard")
                .setPn("FindFragmentReborn")
                .setCol(model.col)
                .setDid(model.did)
                .setEx1(model.ex1)
                .setEx2(adapter.filterType.toString())
                .setPos(position.toString())
                .setSpdt(model.spDataType)
                .setSpdid(model.spdid)
                .setAbtest(model.abTest)
                .setDt("5")
                .buildClick()
        )
    }
}
