/*
 * Click listener that opens the book list detail screen, passing the hosting activity and the
 * bound item's bookCircleId to RecomBookListDetailActivity.start.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.repository.entity.LookForConcat
import com.tencent.matrix.trace.core.AppMethodBeat

internal class RecomBookListClickListener(
        private val parent: LookForBindViewCallBack<*, *>,
        private val concat: LookForConcat
) : View.OnClickListener {
    override fun onClick(v: View) {
        AppMethodBeat.i(33096)
        RecomBookListDetailActivity.start(parent.activity, concat.bookCircleId)
        // Tracking is recorded after start has been called.
        AppClickTracker.trackView(v)
        AppMethodBeat.o(33096)
    }

}
