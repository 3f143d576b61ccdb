/*
 * Provides a base view holder for recharge task cards. Subclasses implement bindView and use the
 * protected helpers to fill a nested list of sub-tasks. Each sub-task row shows a title, an
 * optional subtitle, a description that can be expanded, a row of reward chips and a status
 * button. Button clicks are passed to iButtonEventListener, which is set from outside, and each
 * click also sends tracking whose did value depends on the concrete subclass. The shared
 * isOutOfTime flag, which subclasses set, decides whether the status-0 button runs its action or
 * only shows a toast.
 */
package com.jaltelio.QDReader.ui.viewholder.recharge

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.dev.component.ui.textview.StrokeTextView
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.RecyclerViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.recharge.SingleTask
import com.jaltelio.QDReader.repository.entity.recharge.TaskReward
import com.jaltelio.QDReader.repository.entity.recharge.Tasks
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

abstract class TaskBaseHolder(view: View) : BaseViewHolder(view) {
    protected val mContext: Context = view.context
    /**
     * When true, the status-0 button shows a toast instead of calling onGotoClick, and no task
     * tracking is sent.
     */
    protected var isOutOfTime = false
    /**
     * If this is null, clicks still change nothing beyond tracking, because the listener calls use
     * safe calls.
     */
    var iButtonEventListener: ButtonEventListener? = null
    abstract fun bindView(taskData: Tasks?)
    /**
     * Chosen from the runtime subclass and sent as did: TaskLimitHolder gives "2", TaskMonthHolder
     * gives "3", and any other holder gives "1".
     */
    private val rewardType: String
        get() = if (this is TaskLimitHolder) "2" else if (this is TaskMonthHolder) "3" else "1"

    /**
     * Sends a click event for the task; spdid is "2" from the claim button and "1" from the go
     * button, and ex1 carries the task id as text.
     */
    protected fun doClickTrack(singleTask: SingleTask, spdid: String) {
        val autoTrackerItem = AutoTrackerItem.Builder().setPn("QDRechargeTaskActivity")
            .setCol("chongzhirenwu")
            .setBtn("button")
            .setDt("15")
            .setDid(rewardType)
            .setSpdt("15")
            .setSpdid(spdid)
            .setEx1(singleTask.taskId.toString()).buildClick()
        AutoTracker.trackClick(autoTrackerItem)
    }

    protected fun getAwardItem(taskReward: TaskReward): View {
        // The view is inflated with no parent, so the root layout params from XML are not kept;
        // getSubAdapter sets a 36dp square afterwards.
        val itemView =
            LayoutInflater.from(mContext).inflate(R.layout.item_recharge_task_reward, null)
        val rootView = itemView.findViewById<QDUIRoundFrameLayout>(R.id.rootView)
        val tvCount = itemView.findViewById<StrokeTextView>(R.id.tvCount)
        FontHelper.applyFont(tvCount)
        // For a count of 5, this shows "+5".
        tvCount.text = "+" + taskReward.count
        val bgColor = taskReward.bgColor
        if (!bgColor.isNullOrEmpty()) {
            // The same background colour is also used as the stroke of the count text; a non-empty
            // string that Color.parseColor cannot read makes it throw.
            rootView.setBackgroundColor(Color.parseColor(bgColor))
            tvCount.setStrokeColor(Color.parseColor(bgColor))
        }
        val color = taskReward.color
        if (!color.isNullOrEmpty()) {
            tvCount.setTextColor(Color.parseColor(color))
        }
        return itemView
    }

    /**
     * Statuses 1 and 2 map to the same strings that setBtnText uses; every other value, including
     * 5, falls to the status-0 text.
     */
    protected fun getBtnText(status: Int): String {
        return when (status) {
            1 -> getStringById(R.string.b8l)
            2 -> getStringById(R.string.d0t)
            else -> getStringById(R.string.btd)
        }
    }

    protected fun getSubAdapter(taskList: List<SingleTask>?): BaseRecyclerAdapter<SingleTask> {
        // The list may be null, and the click and divider logic below guard for that.
        return object : BaseRecyclerAdapter<SingleTask>(mContext, R.layout.item_recharge_task_sub, taskList) {
            public override fun convert(holder: RecyclerViewHolder, position: Int,
                                        t: SingleTask?) {
                // Each AppMethodBeat.i call is paired with an o call that has the same number on
                // every exit path, including the early return for a null item.
                AppMethodBeat.i(32442)
                if (t == null) {
                    AppMethodBeat.o(32442)
                    return
                }
                val title = holder.itemView.findViewById<TextView>(R.id.title)
                title.text = t.title
                val btnTask = holder.itemView.findViewById<QDUIButton>(R.id.btnTask)
                // Keeps full opacity when the button is disabled, so the grey colours set for
                // statuses 2 and 5 show as chosen.
                btnTask.setChangeAlphaWhenDisable(false)
                btnTask.setChangeAlphaWhenPressedDisable(false)
                setBtnText(t.taskStatus, btnTask, t)
                val title2 = holder.itemView.findViewById<TextView>(R.id.titleSub)
                // Reset first because rows are recycled; the subtitle shows only when it is
                // non-empty.
                title2.visibility = View.GONE
                val rewardDesc = t.subTitle
                if (!rewardDesc.isNullOrEmpty()) {
                    title2.visibility = View.VISIBLE
                    title2.text = rewardDesc
                }
                val llExpand = holder.itemView.findViewById<LinearLayout>(R.id.llExpand)
                val tvDesc = holder.itemView.findViewById<TextView>(R.id.tvDesc)
                tvDesc.text = t.description
                tvDesc.visibility = if (t.isExpand) View.VISIBLE else View.GONE
                val ivExpand = holder.itemView.findViewById<ImageView>(R.id.ivExpand)
                // Flipping the arrow by 180 degrees on X turns it upside down while the item is
                // expanded.
                ivExpand.rotationX = if (t.isExpand) 180f else 0f
                llExpand.setOnClickListener {
                    AppMethodBeat.i(31708)
                    // Toggles the flag on the item at this position and then rebinds only that
                    // row; if the list is null or the index is out of range, nothing toggles, but
                    // the row still rebinds.
                    taskList?.getOrNull(position)?.isExpand = !t.isExpand
                    notifyItemChanged(position)
                    AppClickTracker.trackView(it)
                    AppMethodBeat.o(31708)
                }
                val llAwardContainer = holder.itemView.findViewById<LinearLayout>(R.id.llAwardContainer)
                // Recycled rows still hold chips from an earlier binding, so they are cleared
                // before this task's rewards are added.
                llAwardContainer.removeAllViews()
                val l = t.rewards
                for ((i, awardItem) in l.withIndex()) {
                    val awardView: View = getAwardItem(awardItem)
                    awardView.layoutParams = LinearLayout.LayoutParams(
                        intToPixels(36), intToPixels(36))
                    if (i > 0) {
                        val layoutParams = awardView.layoutParams
                        // LinearLayout.LayoutParams extends MarginLayoutParams, so every chip
                        // after the first gets an 8dp start margin.
                        if (layoutParams is ViewGroup.MarginLayoutParams) {
                            layoutParams.marginStart = intToPixels(8)
                        }
                    }
                    llAwardContainer.addView(awardView)
                    val ivAward = awardView.findViewById<ImageView>(R.id.ivAward)
                    // Posting puts the image load off until after the chip is added to the
                    // container.
                    ivAward.post {
                        AppMethodBeat.i(31696)
                        YWImageLoader.loadImage(ivAward, awardItem.icon)
                        AppMethodBeat.o(31696)
                    }
                }
                val lineBottom = holder.itemView.findViewById<View>(R.id.lineBottom)
                // Hides the divider only on the last row; with 3 tasks, position 2 hides it, and a
                // null list gives -1, which no position matches.
                if (position == (taskList?.size ?: 0) - 1) {
                    lineBottom.visibility = View.GONE
                } else {
                    lineBottom.visibility = View.VISIBLE
                }
                AppMethodBeat.o(32442)
            }
        }
    }

    /**
     * Status 1 enables a claim action, 0 enables a go action, and 2 and 5 disable the button with
     * grey colours; any other status leaves the button as it was.
     */
    protected fun setBtnText(status: Int, button: QDUIButton, singleTask: SingleTask) {
        when (status) {
            1 -> {
                button.text = getStringById(R.string.b8l)
                button.setNormalTextColor(getThemeColor(R.color.y0))
                button.setBackgroundColor(getThemeColor(R.color.zm))
                button.isEnabled = true
                button.setOnClickListener { v: View ->
                    AppMethodBeat.i(31736)
                    iButtonEventListener?.onClaimClick(button, singleTask)
                    doClickTrack(singleTask, "2")
                    AppClickTracker.trackView(v)
                    AppMethodBeat.o(31736)
                }
            }
            0 -> {
                button.text = getStringById(R.string.btd)
                button.setNormalTextColor(getThemeColor(R.color.zm))
                button.setBackgroundColor(getThemeColor(R.color.zl))
                button.isEnabled = true
                button.setOnClickListener { v: View ->
                    AppMethodBeat.i(31777)
                    // When out of time, only the toast shows and no task tracking is sent, but the
                    // view click below is still tracked.
                    if (isOutOfTime) {
                        QDToast.show(mContext, getStringById(R.string.ct9), Toast.LENGTH_SHORT)
                    } else {
                        iButtonEventListener?.onGotoClick(button, singleTask)
                        doClickTrack(singleTask, "1")
                    }
                    AppClickTracker.trackView(v)
                    AppMethodBeat.o(31777)
                }
            }
            2 -> {
                button.text = getStringById(R.string.d0t)
                button.setNormalTextColor(getThemeColor(R.color.a25))
                button.setBackgroundColor(getThemeColor(R.color.a27))
                button.isEnabled = false
            }
            5 -> {
                button.text = getStringById(R.string.d06)
                button.setNormalTextColor(getThemeColor(R.color.a25))
                button.setBackgroundColor(getThemeColor(R.color.a27))
                button.isEnabled = false
            }
        }
    }

    /**
     * Implemented by the owner of the holder to act on claim and go clicks for a single task.
     */
    interface ButtonEventListener {
        fun onClaimClick(v: View, singleTask: SingleTask)
        fun onGotoClick(v: View, singleTask: SingleTask)
    }
}
