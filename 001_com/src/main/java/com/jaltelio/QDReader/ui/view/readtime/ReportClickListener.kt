/*
 * Handles taps on the reading-report button. The report dialog opens only when the weekly
 * statistics are complete; otherwise a centered toast message is shown.
 */
package com.jaltelio.QDReader.ui.view.readtime

import android.view.View
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.readtime.LastWeekReadStatusBean
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.dialog.ReadingReportDialog
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 跳转阅读报告
 */
internal class ReportClickListener(
    private val bean: LastWeekReadStatusBean,
    private val readingView: ReadTimeReadingAnalyzeView,
    private val entity: ReadTimeMainPageEntity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        AppMethodBeat.i(29437)
        // Only complete == 1 opens the dialog; any other value shows the toast.
        if (bean.complete == 1) {
            val dialog = ReadingReportDialog()
            // The entity is given to the dialog before show, so the dialog has its data when it is
            // created.
            dialog.setEntity(entity)
            (readingView.context as BaseActivity).supportFragmentManager.let {
                dialog.show(it, "readingReportDialog")
            }
        } else {
            QDToast.showAtCenterText(readingView.context, getStringById(R.string.biy))
        }
        AppMethodBeat.o(29437)
    }
}
