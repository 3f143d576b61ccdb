/*
 * Click handler that opens the action URL of the book's out-circle index info through the
 * activity's internal URL opener, then reports the click to the tracker.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.repository.entity.BaseBookInfo
import com.jaltelio.QDReader.repository.entity.BookDetail
import com.tencent.matrix.trace.core.AppMethodBeat

internal class OutCircleClickListener(private val info: BaseBookInfo, detail: BookDetail, private val activity: QDBookDetailActivity, isBookOrEpub: Boolean) : View.OnClickListener {
    override fun onClick(v: View?) {
        AppMethodBeat.i(33199)
        val outCircleIndexInfo = info.outCircleIndexInfo
        // A missing outCircleIndexInfo gives a null URL, which is passed on as is.
        activity.openInternalUrl(outCircleIndexInfo?.actionUrl)
        AppClickTracker.trackView(v)
        AppMethodBeat.o(33199)
    }

}
