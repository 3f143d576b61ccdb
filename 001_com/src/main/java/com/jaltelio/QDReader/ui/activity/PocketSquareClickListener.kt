/*
 * Handles a click on the pocket entry: it reports the click for the current book, then opens
 * PocketSquareActivity with the stored pocket type.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.tencent.matrix.trace.core.AppMethodBeat

internal class PocketSquareClickListener(
    private val pocketType: Int?,
    private val activity: QDBookDetailActivity,
    isFirstLoad: Boolean
) : View.OnClickListener {
    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View?) {
        AppMethodBeat.i(36252)
        //口袋剧场入口点击上报
        AutoTracker.track(
            AutoTrackerItem.Builder()
                .setPn(QDBookDetailActivity.TAG)
                .setPdt("1")
                .setPdid(activity.qdBookId.toString())
                .setBtn("pocket")
                .setCol("juchang")
                .buildClick()
        )
        // A null pocketType falls back to type 1.
        PocketSquareActivity.start(activity, pocketType ?: 1)
        // v may be null for this listener and is passed to trackView as given.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(36252)
    }
}
