/*
 * Shows a one-time-style popup tip over the book intro text when the activity is still alive and
 * the book's AB test role is 1. It points the popup at the on-screen rectangle of the intro's
 * first lines, then records FIRST_OPEN_BOOK_DETAILS as 1 in preferences.
 */
package com.jaltelio.QDReader.ui.activity

import android.widget.TextView
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.qd.ui.component.widget.textview.QDUICollapsedTextView
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.tencent.matrix.trace.core.AppMethodBeat

internal class IntroTipTask(
    private val window: QDUIPopupWindow,
    private val activity: QDBookDetailActivity,
    position: Int
) : Runnable {
    override fun run() {
        AppMethodBeat.i(32683)
        if (!activity.isFinishing && activity.mBookDetail?.getBaseBookInfo()?.getABTestRole() == 1) {
            val layout: QDUICollapsedTextView =
                activity.findViewById(ViewIds.tvIntro)
            val textView: TextView = activity.findViewById<TextView>(ViewIds.tvIntro)
            // The tip points at no more than the first three lines of the intro
            val count = if (textView.lineCount >= 4) 3 else activity.findViewById<TextView>(
                ViewIds.tvIntro
            ).lineCount
            val rect = layout.getLinesRect(count)
            val location = IntArray(2)
            activity.findViewById<QDUICollapsedTextView>(ViewIds.tvIntro)
                .getLocationOnScreen(location)
            // Offsetting by the view's screen location turns the line rectangle into screen
            // coordinates for showAtRect.
            rect.offset(location[0], location[1])
            window.showAtRect(
                activity.findViewById<QDUICollapsedTextView>(ViewIds.tvIntro),
                rect,
                1
            )
            // The flag is written only when the tip was actually shown.
            PreferenceUtils.setInt(activity, "FIRST_OPEN_BOOK_DETAILS", 1)
        }
        AppMethodBeat.o(32683)
    }
}
