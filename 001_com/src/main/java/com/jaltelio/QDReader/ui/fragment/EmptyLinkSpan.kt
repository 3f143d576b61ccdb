/*
 * A ClickableColorSpan that takes the same arguments as the other book level spans but whose tap
 * does nothing. Only its four colors reach the superclass, and no adapter or item is kept.
 */
package com.jaltelio.QDReader.ui.fragment

import android.view.View
import com.qd.ui.component.widget.span.ClickableColorSpan
import com.jaltelio.QDReader.repository.entity.BookFansMonthItem
import com.tencent.matrix.trace.core.AppMethodBeat

class EmptyLinkSpan(
    normalBgColor: Int,
    selectedBgColor: Int,
    normalTextColor: Int,
    selectedTextColor: Int,
    id: Long,
    text: String,
    val anchorView: View,
    underlineType: Int,
    adapter: MonthListFragment.FansListAdapter,
    item: BookFansMonthItem
) : ClickableColorSpan(normalBgColor, selectedBgColor, normalTextColor, selectedTextColor) {

    override fun onSpanClick(widget: View) {
        // The trace pair with id 38001 is still recorded on each tap, even though no action runs
        // between the two calls.
        AppMethodBeat.i(38001)
        //do nothing
        AppMethodBeat.o(38001)
    }
}
