/*
 * Shows a monthly recharge task card with its title, a date range built from the begin and end
 * times, and a column of sub-tasks spaced 8dp apart. A tracking event is sent on every bind, even
 * when tasks is null.
 */
package com.jaltelio.QDReader.ui.viewholder.recharge

import android.view.View
import android.widget.TextView
import com.qd.ui.component.widget.QDUIColumnView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.repository.entity.recharge.SingleTask
import com.jaltelio.QDReader.repository.entity.recharge.Tasks
import java.text.SimpleDateFormat
import java.util.Date

class TaskMonthHolder(v: View) : TaskBaseHolder(v) {

    private val tvTime: TextView by lazy { mView.findViewById<TextView>(R.id.tvTime) }
    private val tvTitle: TextView by lazy { mView.findViewById<TextView>(R.id.tvTitle) }
    private val columnView: QDUIColumnView by lazy { mView.findViewById<QDUIColumnView>(R.id.columnView) }

    private var taskAdapter: BaseRecyclerAdapter<SingleTask>? = null

    override fun bindView(tasks: Tasks?) {
        tasks?.run {
            tvTitle.text = this.title
            val sdate = formatDate(this.beginTime)
            val edate = formatDate(this.endTime)
            // Joins the two month-day strings with a hyphen; because there is no year, a range
            // that crosses a year boundary shows only months and days.
            tvTime.text = "$sdate-$edate"
            taskAdapter = getSubAdapter(this.taskList)
            columnView.setGapLength(DensityUtil.dpToPx(8f))
            taskAdapter = getSubAdapter(this.taskList)
            columnView.adapter = taskAdapter
        }

        AutoTracker.track(AutoTrackerItem.Builder()
                .setPn("QDRechargeTaskActivity")
                .setCol("chongzhirenwu")
                .setDt("15")
                .setDid("2").buildCol())
    }


    /**
     * Formats epoch milliseconds as month and day with the literal 月 and 日 markers from the
     * pattern, in the device's default time zone, building a new formatter on each call.
     */
    fun formatDate(time: Long): String? {
        return SimpleDateFormat("MM月dd日").format(Date(time))
    }
}
