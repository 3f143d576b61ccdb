/*
 * Fills one recharge task card from the single task in the given data. The title shows as an image
 * when an image URL exists, or as gradient-colored text otherwise. The card also gets a subtitle,
 * a button label from the task status and a grid of reward tiles. Each bind builds a new reward
 * adapter and a new button listener around the current task object. The listener routes clicks by
 * status to the holder's event listener and to click tracking. An exposure event is tracked on
 * every bind, even when no task is present.
 */
package com.jaltelio.QDReader.ui.viewholder.recharge

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.qd.ui.component.widget.QDUIColumnView
import com.qd.ui.component.widget.QDUIFloatingButton
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.recharge.SingleTask
import com.jaltelio.QDReader.repository.entity.recharge.TaskReward
import com.jaltelio.QDReader.repository.entity.recharge.Tasks
import com.jaltelio.richtext.span.GradientTextSpan
import com.ixlefen.component.imageloader.YWImageLoader
import app.App

class TaskFirstHolder(v: View) : TaskBaseHolder(v) {

    private val tvTaskTitle by lazy { mView.findViewById<TextView>(R.id.tvTaskTitle) }
    private val tvTaskTitleSub by lazy { mView.findViewById<TextView>(R.id.tvTaskTitleSub) }
    private val btnTask by lazy { mView.findViewById<QDUIFloatingButton>(R.id.btnTask) }
    private val firstIv by lazy { mView.findViewById<ImageView>(R.id.firstIv) }
    private val taskGrid by lazy { mView.findViewById<QDUIColumnView>(R.id.taskGrid) }

    private var adapter: BaseRecyclerAdapter<TaskReward>? = null

    /**
     * Applies one gradient span over the whole string between two fixed colors; an empty string
     * gets a zero-length span and shows nothing.
     */
    private fun createGradientTitle(s: String): SpannableString {
        val title = SpannableString(s)
        val color1 = Color.parseColor("#A2793E")
        val color2 = Color.parseColor("#CBA567")
        val gradientTextSpan = GradientTextSpan(color1, color2, 0, true)
        title.setSpan(gradientTextSpan, 0, s.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return title
    }

    /**
     * When taskData or its singleTask is null, none of the views are touched, so they keep
     * whatever the previous bind set, but the tracking call below still runs.
     */
    override fun bindView(taskData: Tasks?) {
        taskData?.singleTask?.let {
            // A null or empty titleImage falls through to the text title, and each branch hides
            // the other view so only one title form is visible.
            if (it.titleImage?.isNotEmpty() == true) {
                tvTaskTitle.visibility = View.GONE
                firstIv.visibility = View.VISIBLE
                Glide.with(App.getContext())
                        .load(it.titleImage)
                        .into(firstIv)
            } else {
                tvTaskTitle.visibility = View.VISIBLE
                firstIv.visibility = View.GONE
                tvTaskTitle.text = createGradientTitle(it.title ?: "")
            }
            tvTaskTitleSub.text = it.subTitle ?: ""
            btnTask.setText(getBtnText(it.taskStatus))
            // A fresh adapter over the task's rewards list replaces the previous one on every bind
            // rather than updating it.
            adapter = object : BaseRecyclerAdapter<TaskReward>(mContext, R.layout.item_recharge_task_first_sub, it.rewards) {
                override fun convert(holder: BaseViewHolder, position: Int, item: TaskReward?) {
                    item?.apply {
                        YWImageLoader.loadImage(holder.itemView.findViewById(R.id.taskBg), item.icon)
                        // Joins count, unit and name with no separators, so count 5, unit "a" and
                        // name "b" show as "5ab".
                        holder.itemView.findViewById<TextView>(R.id.title).text = "${count}${unit}${name}"
                        holder.itemView.findViewById<TextView>(R.id.subTitle).text = item.description
                    }
                }
            }

            // The gap of 8 is converted to pixels so the spacing between reward tiles matches
            // across screen densities.
            taskGrid.setGapLength(intToPixels(8))
            taskGrid.adapter = adapter
            // The listener keeps the task captured here, so a click acts on the task from the
            // latest bind.
            btnTask.setOnClickListener(ButtonClickListener(it, this))
        }
        AutoTracker.track(AutoTrackerItem.Builder()
                .setPn("QDRechargeTaskActivity")
                .setCol("chongzhirenwu")
                .setDt("15")
                .setDid("1").buildCol()
        )
    }

    /**
     * Status 2 only shows a toast, 1 asks to claim and tracks "2", 0 asks to go to the task and
     * tracks "1". Any other value does only the view tracking. A null event listener skips the
     * callback, but the click is still tracked.
     */
    private class ButtonClickListener(private val task: SingleTask, private val holder: TaskFirstHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            when (task.taskStatus) {
                2 -> QDToast.show(holder.mContext, getStringById(R.string.czk), Toast.LENGTH_SHORT)
                1 -> {
                    holder.iButtonEventListener?.onClaimClick(v, task)
                    holder.doClickTrack(task,"2")
                }
                0 -> {
                    holder.iButtonEventListener?.onGotoClick(v, task)
                    holder.doClickTrack(task,"1")
                }
            }

            // Runs after the status branch for every click, whatever the status.
            AppClickTracker.trackView(v)
        }
    }
}
