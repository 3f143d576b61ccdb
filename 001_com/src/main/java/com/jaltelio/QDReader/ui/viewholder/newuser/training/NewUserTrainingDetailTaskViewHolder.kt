/*
 * Draws one day of a new-user training plan as a list item. It shows a strip of day icons with a
 * lit progress bar, the day's condition rows, reward tiles, a bottom claim button and a reminder
 * switch. bindView rebuilds the strip, records todayId and isLastDay, then passes the first task
 * to one of bindOverdueView, bindGraduation, bindToday, bindFuture or bindPast, which set the
 * button text, state and pulse animation. Clicking the button calls receiveAward, which requests
 * the reward and shows a full-screen overlay in the activity window. When that overlay closes, the
 * task is marked claimed and dataChangedListener is told so the list can rebind. The switch and
 * bindView share the SettingNewUserTaskMsgSwitchKey setting, where "0" means reminders on and "1"
 * means off.
 */
package com.jaltelio.QDReader.ui.viewholder.newuser.training

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.DialogInterface
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIFlowLayout
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.dialog.TipDialogFactory
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.api.NewUserTrainingApi
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.ifNotNull
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.core.util.isNullOrEmpty
import com.jaltelio.QDReader.core.util.otherwise
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.notify.NotifyScheduler
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.UserGiftReceiveResult
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailBaseItem
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailTaskInfoItem
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingTaskBean
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingTaskCondition
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingTaskReward
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.widget.MidPageAnimatorWidget
import com.jaltelio.QDReader.ui.widget.QDFullScreenRewardAnimatorWidget
import com.jaltelio.QDReader.util.ListenerHolder
import com.jaltelio.QDReader.util.PushNotifyHelper
import com.ixlefen.component.imageloader.YWImageLoader
import app.display.ScreenUtils
import java.util.ArrayList

/**
 * dataChangedListener is a var, so the owner can swap or clear it; it is called only after a
 * reward overlay is closed or confirmed.
 */
class NewUserTrainingDetailTaskViewHolder(view: View,
    var dataChangedListener: NewUserTrainingDetailBaseViewHolder.OnDataChangedListener?) : NewUserTrainingDetailBaseViewHolder<NewUserTrainingDetailBaseItem>(view) {

    /**
     * These nullable layouts are filled in findView and used with safe calls, so if bindView runs
     * before findView the day strip and the title swaps are simply skipped.
     */
    private var taskProcessLayout: FrameLayout? = null
    /**
     * Tracks the icons this holder added to taskProcessLayout, so a rebind removes only those and
     * leaves the layout's other children in place.
     */
    private val processItemViews = ArrayList<View>()
    private var welfareTitleLayout: RelativeLayout? = null
    private var finishWelfareTitleLayout: RelativeLayout? = null
    private var layoutBottomTitle: ViewGroup? = null

    /**
     * The change listener is attached once, when the switch is first touched through this lazy
     * property. Programmatic setChecked calls from bindView do not happen while the switch is
     * pressed, so only real user taps save the setting and send the click event.
     */
    private val swNotification: SwitchCompat by lazy {
        mView.findViewById<SwitchCompat>(R.id.swNotification).apply {
            setOnCheckedChangeListener { b, isChecked ->
                if (this.isPressed) {
                    toggleLocalNotification(b, isChecked)

                    // Turning reminders on for a user who has already trained also asks
                    // NotifyScheduler to load tasks; any exception is only logged, so the switch
                    // still toggles.
                    if (isChecked && QDAppConfigHelper.getIsNewUserTrained()) {
                        try {
                            NotifyScheduler.getInstance()
                                .handleAction(ApplicationContext.getInstance(),
                                    "com.jaltelio.QDReader.TaskSystem.LOAD_TASK_FORM_CLOUDCONFIG")
                        } catch (e: Exception) {
                            Logger.exception(e)
                        }
                    }
                    // The did value records the new position: "1" for on, "0" for off.
                    AutoTracker.track(AutoTrackerItem.Builder()
                        .setPn("NewUserTrainingDetailActivity")
                        .setBtn("swNotification")
                        .setDt("15")
                        .setDid(if (isChecked) "1" else "0")
                        .buildClick())
                }
                // This runs on every change, including the programmatic ones from bindView and
                // from the permission dialog callback.
                AppClickTracker.trackView(b)
            }
        }
    }

    /**
     * The bold style is applied once, when the view is first fetched, not on every bind.
     */
    private val tvDay: TextView by lazy {
        mView.findViewById<TextView>(R.id.tvDay).apply {
            FontHelper.setFontStyle(this, Typeface.BOLD)
        }
    }

    private val finishTvDay: TextView by lazy {
        mView.findViewById<TextView>(R.id.finishTvDay).apply {
            FontHelper.setFontStyle(this, Typeface.BOLD)
        }
    }

    private val layoutConditionContainer: LinearLayout by lazy {
        mView.findViewById<LinearLayout>(R.id.layoutContainer)
    }

    /**
     * Reward tiles go into a flow layout, so the widths chosen in bindRewardView decide how many
     * tiles fit on each row.
     */
    private val layoutRewardContainer: QDUIFlowLayout by lazy {
        mView.findViewById<QDUIFlowLayout>(R.id.qdFlowLayout)
    }

    private val qdBtnBottom: QDUIButton by lazy {
        mView.findViewById<QDUIButton>(R.id.qdBtnBottom)
    }

    private val layoutEmpty: LinearLayout by lazy {
        mView.findViewById<LinearLayout>(R.id.layoutEmpty)
    }

    /**
     * Sets the fixed backgrounds and title image, and caches the nullable layouts used later by
     * bindView and the bind helpers.
     */
    override fun findView() {
        setViewBackgroundResource(mView, R.drawable.xx)
        setViewBackgroundResource(mView.findViewById(R.id.layoutTitle), R.drawable.apj)
        setImageViewResource(mView.findViewById<ImageView>(R.id.ivTitle),
            R.drawable.aq1)
        taskProcessLayout = mView.findViewById(R.id.taskProcessLayout)
        welfareTitleLayout = mView.findViewById(R.id.welfareTitleLayout)
        finishWelfareTitleLayout = mView.findViewById(R.id.finishWelfareTitleLayout)
        // The tag text, font and background inside the bottom title are set here, once; no bind
        // step changes them again.
        layoutBottomTitle = mView?.findViewById<ViewGroup>(R.id.layoutBottomTitle)?.apply {
            findViewById<TextView>(R.id.tvTag)?.apply {
                FontHelper.setFont(this)
                text = getStringById(R.string.cui)
                setViewBackgroundResource(this,
                    R.drawable.apw)
            }
        }
    }

    /**
     * The base item is cast to the task-info type. A non-null item of any other subtype throws
     * ClassCastException, and a null item makes bindView do nothing.
     */
    override fun bindView(item: NewUserTrainingDetailBaseItem, isLastOne: Boolean) {
        bindView(item as NewUserTrainingDetailTaskInfoItem?, isLastOne)
    }

    /**
     * Order matters: todayId and isLastDay must be set from the strip and the current day before
     * the helpers below read them.
     */
    fun bindView(data: NewUserTrainingDetailTaskInfoItem?, isLastOne: Boolean) {
        data?.let {
            //"0" 为开启提醒
            swNotification.isChecked = "0" == QDConfig.getInstance()
                .GetSetting("SettingNewUserTaskMsgSwitchKey", "1")
            // Each strip icon is 24dp wide. The old icons are removed first, so rebinding the same
            // holder does not stack strips.
            val processWidth = intToPixels(24)
            processItemViews.forEach { v -> taskProcessLayout?.removeView(v) }
            processItemViews.clear()
            it.taskProcessList?.let { processList ->
                var progressWidth = 0f
                var everyDayStep = 0f
                var currentDayId = 0
                if (processList.size > 0) {
                    // The last entry's dayId is used as the plan length, so the strip layout
                    // relies on the list ending with the highest day.
                    val lastDayId = processList.get(processList.size - 1).dayId
                    if (it.currentDayId == lastDayId) {
                        isLastDay = true
                    }
                    // With a single day (lastDayId of 1 or less) the step would divide by zero. In
                    // that case no icons are drawn and the step stays 0.
                    if (lastDayId > 1) {
                        // Free width is the screen minus 64dp minus all the icon widths, spread
                        // over lastDayId−1 gaps. For example, with a 1080px screen, 64dp = 192px,
                        // 24dp = 72px and days 1..7, the step is (1080−192−504)/6 = 64px per day.
                        everyDayStep = (ScreenUtils.getResourceScreenWidth()
                            - intToPixels(64)
                            - processList.size * processWidth).toFloat() / (lastDayId - 1)
                        processList.forEachIndexed { index, processBean ->
                            val view = LayoutInflater.from(mContext)
                                .inflate(R.layout.newusertrainingdetail_task_process_item_layout, null)
                            YWImageLoader.loadImage(view.findViewById<ImageView>(ViewIds.ivIcon),
                                processBean.icon, R.drawable.wg, R.drawable.wg)
                            view.findViewById<TextView>(ViewIds.tvDays).text =
                                String.format(getString(R.string.cf1), processBean.dayId)
                            if (it.currentDayId < processBean.dayId) {
                                view.findViewById<View>(ViewIds.ivIconMask).visibility = View.VISIBLE
                            } else {
                                view.findViewById<View>(ViewIds.ivIconMask).visibility = View.GONE
                            }
                            taskProcessLayout?.addView(view)
                            processItemViews.add(view)
                            // The x position uses both the index and the dayId, so skipped days
                            // keep their proportional gap. For example, with days 1, 3 and 7 the
                            // step is (1080−192−216)/6 = 112, so the day-3 icon (index 1) sits at
                            // 72 + 2×112 = 296.
                            view.x = index * processWidth + (processBean.dayId - 1) * everyDayStep
                            // After the loop, progressWidth is the x of the last icon whose day
                            // has been reached, and currentDayId is that icon's day.
                            if (it.currentDayId >= processBean.dayId) {
                                progressWidth = view.x
                                currentDayId = processBean.dayId
                            }
                        }
                    }
                }
                // When today lies past the last reached icon, the bar covers that icon plus one
                // step per extra day. With days 1, 3, 7 and today 5, the width is 296 + 72 + 2×112
                // = 592. With no icons drawn, currentDayId stays 0, so today 1 gives 0 + 72 + 0 =
                // 72.
                if (it.currentDayId > currentDayId) {
                    mView.findViewById<View>(R.id.taskProcessLightView).layoutParams?.apply {
                        width = (progressWidth + processWidth
                            + (it.currentDayId - currentDayId) * everyDayStep).toInt()
                    }
                } else if (it.currentDayId == currentDayId) {
                    // When today matches an icon, the bar stops at that icon's middle. For
                    // example, today 3 gives 296 + 36 = 332.
                    mView.findViewById<View>(R.id.taskProcessLightView).layoutParams?.apply {
                        width = progressWidth.toInt() + processWidth / 2
                    }
                } else {
                    // Today is before the last reached icon: the lit bar keeps its width.
                }
            }
            // Saved in a field so the bind helpers and bindConditionView compare against the same
            // server day.
            todayId = it.currentDayId
            // Only the first task in taskList is shown; any further entries are ignored.
            if (it.taskList != null && it.taskList.size > 0) {
                it.taskList.get(0)?.let { taskBean ->
                    tvDay.text = "Day" + taskBean.dayId
                    finishTvDay.text = "Day" + taskBean.dayId
                    // The overdue branch shows the empty layout; every other branch hides it
                    // again, because the holder may be reused.
                    if (taskBean.dayId < todayId) {//过期的
                        bindOverdueView(taskBean)
                    } else {//未来的、今天的、过去的
                        layoutEmpty.visibility = View.GONE
                        bindConditionView(todayId, taskBean)
                        // On the last day, the first two reward icons are drawn taller (see
                        // bindRewardView).
                        bindRewardView(taskBean.rewardList,
                            taskBean.taskStatus == NewUserTrainingTaskBean.TYPE_UNAVAILABLE,
                            isLastDay)//是否领取过奖励

                        // The last day overrides the today, future and past choice, and swaps the
                        // welfare title for the finish title.
                        if (isLastDay) {//to毕业典礼页
                            bindGraduation(todayId, taskBean)
                        } else {
                            val dayId = taskBean.dayId
                            val today = todayId
                            if (dayId < 0 || today <= dayId) {
                                if (dayId == today) {//今天
                                    bindToday(taskBean)
                                } else {//未来
                                    bindFuture(taskBean)
                                }
                            } else {//过去
                                bindPast(taskBean)
                            }
                        }
                    }
                    // The listener is replaced on each bind so it captures the task currently
                    // shown, not one from an earlier bind.
                    qdBtnBottom.setOnClickListener {
                        receiveAward(taskBean)
                        AppClickTracker.trackView(it)
                    }
                }
            }
        }
    }

    /**
     * The text depends on whether taskStatus is 2. The button gets the same state 2 used for the
     * other inactive cases, and the pulse is stopped.
     */
    private fun bindOverdueView(taskItem: NewUserTrainingTaskBean) {
        layoutEmpty.visibility = View.VISIBLE
        layoutEmpty.findViewById<ImageView>(ViewIds.ivEmpty).setImageResource(R.drawable.aq2)
        layoutEmpty.findViewById<TextView>(ViewIds.tvEmpty).text =
            if (taskItem.taskStatus == 2) {
                getStringById(R.string.c09)
            } else {
                getStringById(R.string.c08)
            }
        qdBtnBottom.text = getStringById(R.string.czb)
        qdBtnBottom.setButtonState(2)
        stopScaleAnim()
    }

    /**
     * The future state leaves the button at full opacity but with state 2, a text that differs
     * from the claim text, and no pulse.
     */
    private fun bindFuture(taskItem: NewUserTrainingTaskBean) {
        interceptTouchEvent = true
        layoutConditionContainer.visibility = View.VISIBLE
        welfareTitleLayout?.visibility = View.VISIBLE
        finishWelfareTitleLayout?.visibility = View.GONE
        setViewAlpha(1f)
        qdBtnBottom.text = getStringById(R.string.c90)
        qdBtnBottom.setButtonState(2)
        stopScaleAnim()
    }

    /**
     * The past state uses the same texts as today's, but it never uses button state 0 and it dims
     * the button to 0.3 opacity at the end.
     */
    private fun bindPast(taskItem: NewUserTrainingTaskBean) {
        interceptTouchEvent = true
        layoutConditionContainer.visibility = View.VISIBLE
        welfareTitleLayout?.visibility = View.VISIBLE
        finishWelfareTitleLayout?.visibility = View.GONE
        when (taskItem.taskStatus) {
            NewUserTrainingTaskBean.TYPE_AVAILABLE -> {//已完成未领取
                qdBtnBottom.text = getStringById(R.string.b8u)
                qdBtnBottom.setButtonState(2)
                startScaleAnim()
            }
            NewUserTrainingTaskBean.TYPE_UNAVAILABLE -> {//已完成已领取
                qdBtnBottom.text = getStringById(R.string.czj)
                qdBtnBottom.setButtonState(2)
                stopScaleAnim()
            }
            else -> {//未完成
                qdBtnBottom.text = getStringById(R.string.cq8)
                qdBtnBottom.setButtonState(2)
                stopScaleAnim()
            }
        }
        setViewAlpha(0.3f)
    }

    /**
     * Only the finished-but-unclaimed case gets button state 0 and the pulse; the other statuses
     * get state 2 and a still button.
     */
    private fun bindToday(taskItem: NewUserTrainingTaskBean) {
        interceptTouchEvent = false
        layoutConditionContainer.visibility = View.VISIBLE
        welfareTitleLayout?.visibility = View.VISIBLE
        finishWelfareTitleLayout?.visibility = View.GONE
        setViewAlpha(1f)
        when (taskItem.taskStatus) {
            NewUserTrainingTaskBean.TYPE_AVAILABLE -> {//已完成未领取
                qdBtnBottom.text = getStringById(R.string.b8u)
                qdBtnBottom.setButtonState(0)
                startScaleAnim()
            }
            NewUserTrainingTaskBean.TYPE_UNAVAILABLE -> {//已完成已领取
                qdBtnBottom.text = getStringById(R.string.czj)
                qdBtnBottom.setButtonState(2)
                stopScaleAnim()
            }
            else -> {//未完成(先完成任务)
                qdBtnBottom.text = getStringById(R.string.cq8)
                qdBtnBottom.setButtonState(2)
                stopScaleAnim()
            }
        }
    }

    /**
     * The condition rows are hidden here. A task dated after today keeps the future text even when
     * it is claimable, and only a task due today or earlier pulses.
     */
    private fun bindGraduation(today: Int, taskItem: NewUserTrainingTaskBean) {
        interceptTouchEvent = false
        layoutConditionContainer.visibility = View.GONE
        welfareTitleLayout?.visibility = View.GONE
        finishWelfareTitleLayout?.visibility = View.VISIBLE
        when (taskItem.taskStatus) {
            NewUserTrainingTaskBean.TYPE_AVAILABLE -> {//已完成未领取
                if (today < taskItem.dayId) {//未来有可领取的
                    qdBtnBottom.text = getStringById(R.string.c90)
                    qdBtnBottom.setButtonState(2)
                    stopScaleAnim()
                } else {//今天的
                    qdBtnBottom.text = getStringById(R.string.b8u)
                    qdBtnBottom.setButtonState(0)
                    startScaleAnim()
                }
            }
            NewUserTrainingTaskBean.TYPE_UNAVAILABLE -> {//已完成已领取
                qdBtnBottom.text = getStringById(R.string.czj)
                qdBtnBottom.setButtonState(2)
                stopScaleAnim()
            }
            else -> {//未完成
                if (today < taskItem.dayId) {//未来任务
                    qdBtnBottom.text = getStringById(R.string.c90)
                } else {//今日任务
                    qdBtnBottom.text = getStringById(R.string.cq8)
                }
                stopScaleAnim()
                qdBtnBottom.setButtonState(2)
            }
        }
    }

    /**
     * The single running set is kept so that the next start or stop can cancel it.
     */
    private var scaleAnim: AnimatorSet? = null

    /**
     * Each call cancels the previous set and builds a new one that shrinks the button to 98% and
     * back every 800ms, repeating until stopScaleAnim or the next call cancels it. The set's
     * duration applies to each child animator.
     */
    private fun startScaleAnim() {
        qdBtnBottom.run {
            val xAnim = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.98f, 1.0f).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
            }
            val yAnim = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.98f, 1.0f).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
            }
            // The old set is cancelled before it is replaced; otherwise its infinite repeat would
            // keep scaling the button with nothing left holding it.
            scaleAnim?.cancel()
            scaleAnim = AnimatorSet().apply {
                playTogether(xAnim, yAnim)
                duration = 800
            }
            scaleAnim?.start()
        }
    }

    /**
     * Only a running set is cancelled; the set object is kept and is replaced on the next start.
     */
    private fun stopScaleAnim() {
        scaleAnim?.apply {
            if (isRunning) {
                cancel()
            }
        }
    }

    /**
     * Set to true in bindView when the current day equals the last dayId in the strip.
     */
    private var isLastDay = false

    /**
     * The default of 1 is overwritten on every bind that has data.
     */
    private var todayId = 1//服务器返回的今天时间

    /**
     * The future and past states set this to true; the today and graduation states set it to
     * false.
     */
    private var interceptTouchEvent = false//是否拦截子 view 的点击

    /**
     * The rows are rebuilt from scratch on each bind. A row's button gets state 2 when its
     * condition is done or the task's day is still ahead of today, and state 0 otherwise.
     */
    private fun bindConditionView(todayId: Int, taskItem: NewUserTrainingTaskBean) {
        layoutConditionContainer.removeAllViews()
        taskItem.conditionList?.forEach { condition ->
            val actionUrl = condition.actionUrl
            val view = LayoutInflater.from(mContext)
                .inflate(R.layout.newusertrainingdetail_task_item_layout, null)
            view.findViewById<TextView>(ViewIds.tvDesc).text = condition.desc
            view.findViewById<QDUIButton>(ViewIds.qdBtn).apply {
                text = condition.btnText
                setButtonState(
                    if (condition.status == NewUserTrainingTaskCondition.STATUS_DONE || taskItem
                            .dayId > todayId
                    ) 2 else 0)
                setOnClickListener {
                    // If dialog tips exist and have a non-empty title, a tip dialog is shown and
                    // the action runs from its OK button. If the title is empty or there are no
                    // tips, the action runs at once.
                    ifNotNull(condition.dialogTips, {
                        if (it.title.isNullOrEmpty) {
                            processActionUrl(actionUrl)
                        } else {
                            TipDialogFactory.createTipDialog(this.context,
                                it.title,
                                "",
                                it.content,
                                it.imageUrl,
                                it.imageWidth,
                                it.imageHeight,
                                condition.btnText,
                                object : QDUICommonTipDialog.OkClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                        processActionUrl(actionUrl)
                                    }
                                }).show()
                        }
                    }) {
                        processActionUrl(actionUrl)
                    }
                    AppClickTracker.trackView(it)
                }
            }
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            layoutConditionContainer.addView(view, LinearLayout.LayoutParams(-1, -2))
        }
        //添加预告
        if (todayId == taskItem.dayId
            && taskItem.taskStatus == NewUserTrainingTaskBean.TYPE_UNAVAILABLE) {//今天
            taskItem.nextRewardForecast.isNullOrBlank().otherwise {
                LayoutInflater.from(mContext)
                    .inflate(R.layout.newusertrainingdetail_task_forecast_layout,
                        null).let {
                        it.findViewById<TextView>(ViewIds.tvForecast).text =
                            taskItem.nextRewardForecast
                        layoutConditionContainer.addView(it,
                            0,
                            LinearLayout.LayoutParams(-1, -2).apply {
                                leftMargin = intToPixels(16)
                                rightMargin = intToPixels(16)
                            })
                    }
            }
        }
    }

    /**
     * Tiles are rebuilt on each bind, and their width depends on how many rewards there are. Three
     * rewards each take (screen−68dp)/3, e.g. (1080−204)/3 = 292px; one reward fills the row; any
     * other count takes half of screen−64dp, e.g. 444px, so four rewards wrap into two rows of
     * two.
     */
    private fun bindRewardView(rewardList: ArrayList<NewUserTrainingTaskReward>?, hasReceived: Boolean = false, isLastDay: Boolean = false) {
        layoutRewardContainer.removeAllViews()
        val size = rewardList?.size ?: 0
        rewardList?.forEachIndexed { i, reward ->
            val view = LayoutInflater.from(mContext)
                .inflate(R.layout.newusertrainingdetail_task_reward_item_layout, null)
            view.findViewById<QDUIRoundRelativeLayout>(R.id.layoutMainArea)
                .setBackgroundGradientColor(reward.bgColorInt, reward.bgColorInt)
            view.findViewById<ImageView>(ViewIds.ivIcon)?.apply {
                YWImageLoader.loadImage(this,
                    reward.icon ?: "",
                    R.drawable.a8g,
                    R.drawable.a8g)
                // The height depends only on isLastDay and the tile position, not on the reward
                // count.
                layoutParams.height = if (isLastDay && i < 2) intToPixels(68) else intToPixels(48)
            }
            view.findViewById<TextView>(ViewIds.tvReward)?.apply {
                // The count is shown in front of desc only when it is positive. A null count is
                // read as -1, so it and zero are both left out.
                text = "${if ((reward.count ?: -1) > 0) reward.count else ""}${reward.desc}"
                setTextColor(reward.fontColorInt)
                setPadding(0, 0, 0, intToPixels(8))
            }
            // INVISIBLE rather than GONE keeps the tile layout the same whether or not the check
            // mark shows.
            view.findViewById<ImageView>(ViewIds.ivCheck).visibility =
                if (hasReceived) View.VISIBLE else View.INVISIBLE
            val width = when (size) {
                3 -> (ScreenUtils.getResourceScreenWidth()
                    - intToPixels(68)) / 3
                1 -> ViewGroup.LayoutParams.MATCH_PARENT
                else -> (ScreenUtils.getResourceScreenWidth() - intToPixels(64)) / 2
            }
            layoutRewardContainer.addView(view, ViewGroup.LayoutParams(width, -2))
        }
    }

    /**
     * Null or blank URLs are ignored; anything else is parsed and handed to ActionUrlProcess with
     * this holder's context.
     */
    private fun processActionUrl(actionUrl: String?) {
        actionUrl.isNullOrBlank().otherwise {
            ActionUrlProcess.process(mContext, Uri.parse(actionUrl))
        }
    }

    /**
     * Only the bottom button is faded; the condition rows and reward tiles keep their alpha.
     */
    private fun setViewAlpha(alpha: Float) {
        qdBtnBottom.alpha = alpha
    }

    /**
     * A logged-out user is sent to the login dialog and no request is made. A null taskId is sent
     * as 0.
     */
    private fun receiveAward(taskItem: NewUserTrainingTaskBean) {
        val user = QDUserManager.getInstance()
        if (!user.isLoggedIn) {
            (mContext as? BaseActivity)?.loginByDialog()
            return
        }
        NewUserTrainingApi.receiveTaskReward(mContext, taskItem.taskId ?: 0L, object : NewUserTrainingApi.GiftCallback {
            // A null result shows nothing and leaves the task status unchanged.
            override fun onGiftReceived(data: UserGiftReceiveResult?) {
                data?.let {
                    // This needs mContext to be an Activity, because the overlay is added to that
                    // activity's window; any other context throws here.
                    val activity = mContext as Activity
                    val windowManager = activity.windowManager
                    val widget = QDFullScreenRewardAnimatorWidget(mContext)
                    // The overlay window is translucent, pinned to the top and full width; its
                    // height is left at the LayoutParams default.
                    val params = WindowManager.LayoutParams()
                    params.apply {
                        format = PixelFormat.TRANSLUCENT
                        gravity = Gravity.TOP
                        width = WindowManager.LayoutParams.MATCH_PARENT
                    }

                    // The widget is attached before setData, and show is posted so it runs after
                    // the widget has been attached to the window.
                    windowManager.addView(widget, params)
                    widget.setData(data.imageUrl, data.SubTitle)
                    widget.setAnimatorActionListener(object : MidPageAnimatorWidget.ActionListener {
                        // On API 17 and above, the overlay is removed only if the activity is not
                        // destroyed; isDestroyed does not exist before 17, so older versions
                        // always remove it. The task is then marked claimed locally and the
                        // listener is asked to refresh.
                        override fun onClose() {
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                                    && !activity.isDestroyed
                                    || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    windowManager.removeView(widget)
                                }
                                taskItem.taskStatus = NewUserTrainingTaskBean.TYPE_UNAVAILABLE
                                dataChangedListener?.onDataChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // Does the same work as onClose, so both ways of dismissing the overlay
                        // leave the task marked as claimed.
                        override fun onConfirm() {
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activity.isDestroyed || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    windowManager.removeView(widget)
                                }
                                taskItem.taskStatus = NewUserTrainingTaskBean.TYPE_UNAVAILABLE
                                dataChangedListener?.onDataChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                    widget.post {
                        widget.show()
                    }
                }
            }

            // The request reported that a login is needed, so the same login dialog is shown as
            // for a logged-out user.
            override fun onLogin() {
                (mContext as? BaseActivity)?.loginByDialog()
            }

            // The message is always shown as a toast; for code 20000009 the hosting activity is
            // also finished.
            override fun onError(code: Int, msg: String?) {
                QDToast.show(mContext, msg, Toast.LENGTH_LONG)
                if (code == 20000009) {
                    (mContext as? Activity)?.finish()
                }
            }

            override fun onSuccess() {
            }
        })
    }

    /**
     * Turning reminders on when system notifications are off opens a permission tip dialog. Its
     * result stores "0" only if notifications were enabled, and moves the switch to match. Turning
     * reminders off always stores "1".
     */
    private fun toggleLocalNotification(b: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            if (!PushNotifyHelper.isNotificationEnabled(mContext)) {
                PushNotifyHelper.showTipDialog(mContext as Activity,
                    "newuser_task_remind",
                    arrayListOf(QDUICommonTipDialog.DeclareInfo(R.drawable.vector_checkbox_check,
                        getStringById(R.string.cuu))),
                    object : ListenerHolder.StateListener {
                        // If the user leaves notifications off, the switch is flipped back but no
                        // setting is written, so the stored value stays as it was.
                        override fun onStateChanged(enable: Boolean, haveDeclare: Boolean) {
                            if (enable) {
                                showToast(getStringById(R.string.cuv))
                                QDConfig.getInstance()
                                    .SetSetting("SettingNewUserTaskMsgSwitchKey",
                                        "0")
                            }
                            // This programmatic change happens while the switch is not pressed, so
                            // the listener only tracks the view and does not call this method
                            // again.
                            b.isChecked = enable
                        }
                    })
            } else {
                showToast(getStringById(R.string.cuv))
                QDConfig.getInstance()
                    .SetSetting("SettingNewUserTaskMsgSwitchKey",
                        "0")
            }
        } else if (!isChecked) {
            QDConfig.getInstance()
                .SetSetting("SettingNewUserTaskMsgSwitchKey", "1")
        }
    }
}
