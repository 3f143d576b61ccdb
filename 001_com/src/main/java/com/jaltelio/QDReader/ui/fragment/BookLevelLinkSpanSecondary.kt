/*
 * A colored clickable span with a Long id argument whose tap opens the book level and honor
 * screen. It forwards the colors to ClickableColorSpan and keeps the adapter, which supplies the
 * context and the fragment's book id.
 */
package com.jaltelio.QDReader.ui.fragment

import android.view.View
import com.qd.ui.component.widget.span.ClickableColorSpan
import com.jaltelio.QDReader.repository.entity.BookFansMonthItem
import com.jaltelio.QDReader.ui.activity.BookLevelAndHonorActivity
import com.tencent.matrix.trace.core.AppMethodBeat

class BookLevelLinkSpanSecondary(
    normalBgColor: Int,
    selectedBgColor: Int,
    normalTextColor: Int,
    selectedTextColor: Int,
    text: String,
    id: Long,
    val anchorView: View,
    underlineType: Int,
    adapter: MonthListFragment.FansListAdapter,
    item: BookFansMonthItem
) : ClickableColorSpan(normalBgColor, selectedBgColor, normalTextColor, selectedTextColor) {

    private val adapter: MonthListFragment.FansListAdapter

    init {
        this.adapter = adapter
    }

    override fun onSpanClick(widget: View) {
        AppMethodBeat.i(37147)
        // The screen is launched with the adapter's context and fragment.mBookId, read fresh on
        // every tap, between Matrix trace calls with id 37147. No AppClickTracker report is made.
        BookLevelAndHonorActivity.launch(adapter.ctx, adapter.fragment.mBookId, 1)
        AppMethodBeat.o(37147)
    }
}
