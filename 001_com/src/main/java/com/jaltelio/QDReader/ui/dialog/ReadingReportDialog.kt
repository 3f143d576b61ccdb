package com.jaltelio.QDReader.ui.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.qd.ui.component.widget.dialog.QDUIBaseDialogFragment
import com.jaltelio.QDReader.repository.entity.readtime.LastWeekReadStatusBean
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 阅读报告: last week's reading statistics of the read-time page (days, hours, words read and
 * amount spent), opened from the report buttons or shown once a week by the page itself.
 */
class ReadingReportDialog : QDUIBaseDialogFragment() {

    private var mEntity: ReadTimeMainPageEntity? = null

    /** True when the page showed the report by itself rather than on the user's click. */
    var autoOut: Boolean = false

    fun setEntity(entity: ReadTimeMainPageEntity?) {
        mEntity = entity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val density = context.resources.displayMetrics.density
        val padding = (16 * density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        val stat: LastWeekReadStatusBean = mEntity?.lastWeekReadStat ?: run {
            // Nothing to report: the dialog closes as soon as it is shown.
            dismissAllowingStateLoss()
            return root
        }
        val dateFormat = SimpleDateFormat("MM.dd", Locale.getDefault())
        root.addView(line(context, "${dateFormat.format(Date(stat.startDay))} - ${dateFormat.format(Date(stat.endDay))}", 18f))
        root.addView(line(context, "阅读天数: ${stat.readDays}", 15f))
        root.addView(line(context, "阅读时长: ${stat.readHours}", 15f))
        root.addView(line(context, "阅读字数: ${stat.readWords}", 15f))
        root.addView(line(context, "消费: ${stat.consumeAmount}", 15f))
        if (!TextUtils.isEmpty(stat.reportTip)) {
            root.addView(line(context, stat.reportTip, 13f))
        }
        root.setOnClickListener { dismissAllowingStateLoss() }
        return root
    }

    private fun line(context: android.content.Context, text: String, size: Float): TextView {
        return TextView(context).apply {
            this.text = text
            textSize = size
            gravity = Gravity.CENTER
        }
    }
}
