/*
 * Takes a number that NumberFormatter has already split into a value and a unit, and writes both
 * into the detail activity's book status views.
 */
package com.jaltelio.QDReader.ui.activity

import android.widget.TextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.repository.entity.BookDetail
import com.tencent.matrix.trace.core.AppMethodBeat

internal class BookStatusCallback(
    detail: BookDetail,
    private val activity: QDBookDetailActivity,
    isFirstLoad: Boolean
) : NumberFormatter.ResultCallback {

    override fun onResult(result: String?, unitStr: String) {
        AppMethodBeat.i(33276)
        // The suffix string is always appended, so the unit view still shows it when unitStr is
        // empty.
        activity.findViewById<TextView>(ViewIds.tvBookStatusUnit).setText(
            unitStr
                    + activity.resources.getString(
                R.string.book_status_unit_suffix
            )
        )
        activity.findViewById<TextView>(ViewIds.tvBookStatusCount).setText(result)
        // The typeface is applied after the text is set, and only to the count view; the unit view
        // keeps its font.
        FontHelper.applyTypeface(activity.findViewById<TextView>(ViewIds.tvBookStatusCount))
        AppMethodBeat.o(33276)
    }
}
