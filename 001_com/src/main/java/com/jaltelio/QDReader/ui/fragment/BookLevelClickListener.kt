/*
 * Opens the book level and honor screen for the fragment's book when a view is clicked. The
 * context and book id are read from the stored adapter at click time, not when the listener is
 * built.
 */
package com.jaltelio.QDReader.ui.fragment

import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.repository.entity.BookFansMonthItem
import com.jaltelio.QDReader.ui.activity.BookLevelAndHonorActivity
import com.tencent.matrix.trace.core.AppMethodBeat

class BookLevelClickListener(val anchorView: View, index: Int, adapter: MonthListFragment.FansListAdapter,item: BookFansMonthItem) :
    View.OnClickListener {

    private val adapter: MonthListFragment.FansListAdapter

    init {
        this.adapter = adapter
    }

    override fun onClick(v: View?) {
        AppMethodBeat.i(37817)
        BookLevelAndHonorActivity.launch(adapter.ctx, adapter.fragment.mBookId, 1)
        // The click is reported to AppClickTracker only after the launch call, still inside the
        // Matrix trace pair that uses id 37817.
        AppClickTracker.trackView(v)
        AppMethodBeat.o(37817)
    }

}
