/*
 * Shows a time-limited recharge task card with its title, a column of sub-tasks and a countdown to
 * the task's end time that updates once per second. bindView stores endTime and then starts the
 * loop. Each tick, updateCountDown reads that stored time and shows either a whole-day label or an
 * hour:minute:second clock. The loop keeps running until stopCountDown clears the handler, so the
 * owner must call stopCountDown when the card goes away.
 */
package com.jaltelio.QDReader.ui.viewholder.recharge

import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.qd.ui.component.widget.QDUIColumnView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.recharge.SingleTask
import com.jaltelio.QDReader.repository.entity.recharge.Tasks

class TaskLimitHolder(v: View) : TaskBaseHolder(v) {
    private val tvHour: TextView by lazy { mView.findViewById<TextView>(R.id.tvHour) }
    private val tvTitle: TextView by lazy { mView.findViewById<TextView>(R.id.tvTitle) }
    private val tvMinute: TextView by lazy { mView.findViewById<TextView>(R.id.tvMinute) }
    private val tvSecond: TextView by lazy { mView.findViewById<TextView>(R.id.tvSecond) }
    private val tvDay: TextView by lazy { mView.findViewById<TextView>(R.id.tvDay) }
    private val timeCountDown: LinearLayout by lazy { mView.findViewById<LinearLayout>(R.id.timeCountDown) }
    private val taskRv: QDUIColumnView by lazy { mView.findViewById<QDUIColumnView>(R.id.rv) }
    private var endTime = 0L
    private var taskAdapter: BaseRecyclerAdapter<SingleTask>? = null


    /**
     * Created with no Looper argument, so it is bound to the thread that builds the holder, and
     * every tick runs there.
     */
    private val handler = Handler()


    override fun bindView(tasks: Tasks?) {
        FontHelper.applyFont(tvHour)
        FontHelper.applyFont(tvMinute)
        FontHelper.applyFont(tvSecond)
        FontHelper.applyFont(tvDay)
        tasks?.run {
            // Stored before startCountDown so that the first tick already reads the new end time.
            this@TaskLimitHolder.endTime = this.endTime
            startCountDown()
            taskRv.setGapLength(DensityUtil.dpToPx(8f))
            taskAdapter = getSubAdapter(this.taskList)
            taskRv.adapter = taskAdapter
            tvTitle.text = this.title
        }

        // This tracking event is sent on every bind, even when tasks is null.
        AutoTracker.track(AutoTrackerItem.Builder()
                .setPn("QDRechargeTaskActivity")
                .setCol("chongzhirenwu")
                .setDt("15")
                .setDid("3").buildCol())
    }

    fun startCountDown() {
        // Clearing the queue first means a rebind restarts a single loop instead of adding another
        // runnable.
        handler.removeCallbacksAndMessages(null)
        handler.post(object : Runnable {
            override fun run() {
                updateCountDown()
                // The runnable reposts itself, so ticks continue every second until the queue is
                // cleared.
                handler.postDelayed(this, 1000)
            }
        })
    }

    fun stopCountDown() {
        handler.removeCallbacksAndMessages(null)
    }

    private fun updateCountDown() {
        var leftDiff = (endTime - System.currentTimeMillis())
        // Whole days come from integer division: 90,061,000 ms left gives 1 day, so the clock
        // branch is used.
        var day = leftDiff / 1000 / 60 / 60 / 24
        if (day >= 3) {
            tvDay.visibility = View.VISIBLE
            timeCountDown.visibility = View.GONE
            tvDay.text = "$day${getStringById(R.string.cfn)}"
        } else {
            tvDay.visibility = View.GONE
            timeCountDown.visibility = View.VISIBLE
            var hour = 0L//时
            var minute = 0L//分
            var que = 0L//秒
            if (leftDiff > 0) {
                isOutOfTime = false
                // Hours are not reduced modulo 24, so the clock can read up to 71 hours;
                // 90,061,000 ms shows 25:01:01.
                hour = leftDiff / 1000 / 60 / 60//时
                minute = leftDiff / 1000 / 60 % 60//分
                que = leftDiff / 1000 % 60//秒
            } else {
                // Once the end time has passed, day is zero or negative and this branch runs: the
                // clock shows 00:00:00 and the inherited isOutOfTime flag is set.
                isOutOfTime = true
            }
            tvHour.text = String.format("%02d", hour)
            tvMinute.text = String.format("%02d", minute)
            tvSecond.text = String.format("%02d", que)
        }
    }
}
