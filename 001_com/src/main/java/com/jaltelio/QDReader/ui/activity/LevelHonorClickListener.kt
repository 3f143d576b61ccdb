/*
 * Click handler on the book detail page. It opens BookLevelAndHonorActivity for the activity's
 * current book, passing 0 as the third argument, then reports the clicked view to the click
 * tracker.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.repository.entity.BookDetail
import com.tencent.matrix.trace.core.AppMethodBeat

internal class LevelHonorClickListener(detail: BookDetail, private val activity: QDBookDetailActivity, isBookOrEpub: Boolean) : View.OnClickListener {
    override fun onClick(v: View?) {
        AppMethodBeat.i(34128)
        BookLevelAndHonorActivity.launch(activity, activity.qdBookId, 0)
        AppClickTracker.trackView(v)
        AppMethodBeat.o(34128)
    }

}
