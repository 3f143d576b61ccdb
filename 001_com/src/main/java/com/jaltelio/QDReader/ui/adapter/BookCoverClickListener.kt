/*
 * Opens the book detail screen for the book id given at construction when the cover is clicked,
 * then records the click.
 */
package com.jaltelio.QDReader.ui.adapter

import android.view.View
import com.qd.ui.component.widget.QDUIBookCoverView
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.tencent.matrix.trace.core.AppMethodBeat

internal class BookCoverClickListener(private val bookCover: QDUIBookCoverView, private val bookId: Long) : View.OnClickListener {
    override fun onClick(v: View?) {
        AppMethodBeat.i(30592)
        // The cover view supplies the context, so the clicked view v is only passed to the click
        // tracker.
        val context = bookCover.context
        QDBookDetailActivity.start(context, bookId)
        AppClickTracker.trackView(v)
        AppMethodBeat.o(30592)
    }
}
