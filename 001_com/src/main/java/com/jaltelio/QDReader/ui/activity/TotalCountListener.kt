/*
 * Callback from NumberFormatter that writes a book's formatted total word count onto the detail
 * page. The number goes into one TextView with the number typeface. The unit, followed by a suffix
 * string, goes into the unit TextView.
 */
package com.jaltelio.QDReader.ui.activity

import android.widget.TextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.repository.entity.BookDetail
import com.tencent.matrix.trace.core.AppMethodBeat

internal class TotalCountListener(detail: BookDetail, private val activity: QDBookDetailActivity, isBookOrEpub: Boolean) : NumberFormatter.ResultCallback {
    override fun onResult(count: String?, unitStr: String) {
        AppMethodBeat.i(33320)
        //总字数
        activity.findViewById<TextView>(ViewIds.tvTotalCountUnit).text = unitStr + activity.resources.getString(R.string.dd2)
        // A null count leaves this view with no text.
        activity.findViewById<TextView>(ViewIds.tvTotalCount).text = count
        FontHelper.setNumberTypeface(activity.findViewById(ViewIds.tvTotalCount))

        AppMethodBeat.o(33320)
    }

}
