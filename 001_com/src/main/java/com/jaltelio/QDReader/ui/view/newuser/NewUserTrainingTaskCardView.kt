/*
 * Renders one day of a new-user training task list as a card and lets the user claim that day's
 * reward. bindView is the entry point: it compares the card's dayId with todayId and shows either
 * the overdue placeholder, or the condition rows and reward tiles followed by one of
 * bindGraduation, bindPast, bindToday or bindFuture. Those methods set the status text, the bottom
 * button's label and state, and the touch-interception flag. The bottom button calls receiveAward,
 * whose GiftReceiveCallback shows a full-screen reward animation; dismissing it marks the bean
 * TYPE_UNAVAILABLE and tells dataChangedListener, so the owner can rebind the card.
 */
package com.jaltelio.QDReader.ui.view.newuser

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIFlowLayout
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.dialog.TipDialogFactory
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.api.NewUserTrainingApi
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.ifNotNull
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.core.util.isNullOrEmpty
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.UserGiftReceiveResult
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingTaskBean
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingTaskBean.Companion.TYPE_AVAILABLE
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingTaskBean.Companion.TYPE_UNAVAILABLE
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingTaskCondition
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingTaskReward
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.viewholder.newuser.training.NewUserTrainingDetailBaseViewHolder
import com.jaltelio.QDReader.ui.widget.MidPageAnimatorWidget
import com.jaltelio.QDReader.ui.widget.QDFullScreenRewardAnimatorWidget
import com.ixlefen.component.imageloader.YWImageLoader

class NewUserTrainingTaskCardView : LinearLayout {
    /**
     * Child views are looked up lazily by id on first access, so they must not be touched before
     * the layout holding these ids is inflated into this view.
     */
    private val vToday: QDUIButton by lazy {
        findViewById(R.id.qdBtnToday)
    }
    /**
     * The bold typeface is applied once, when the view is first resolved, not on every bind.
     */
    private val tvDay: TextView by lazy {
        findViewById<TextView>(R.id.tvDay).apply {
            FontHelper.applyTypeface(this, Typeface.BOLD)
        }
    }
    private val layoutConditionContainer: LinearLayout by lazy {
        findViewById(R.id.layoutContainer)
    }
    private val layoutStatus: LinearLayout by lazy {
        findViewById(R.id.layoutStatus)
    }

    private val layoutRewardContainer: QDUIFlowLayout by lazy {
        findViewById(R.id.qdFlowLayout)
    }
    private val tvStatus: TextView by lazy {
        findViewById(R.id.tvStatus)
    }

    private val qdBtnBottom: QDUIButton by lazy {
        findViewById(R.id.qdBtnBottom)
    }

    private val layoutEmpty: LinearLayout by lazy {
        findViewById(R.id.layoutEmpty)
    }

    /**
     * Notified after a claimed reward's animation is dismissed, once taskStatus has been set to
     * TYPE_UNAVAILABLE, so the holder can refresh the list.
     */
    var dataChangedListener: NewUserTrainingDetailBaseViewHolder.OnDataChangedListener? = null

    /**
     * Set by each bind method: true for past and future cards so touches never reach the condition
     * buttons or the bottom button; false for today and graduation cards.
     */
    private var interceptTouchEvent = false
    override fun onFinishInflate() {
        super.onFinishInflate()
        // The dash line view is drawn in a software layer; it is optional, so a layout without
        // vDashLine is skipped by the safe call.
        findViewById<View>(R.id.vDashLine)?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // If decoding the background runs out of memory, the error is swallowed and the card is
        // left without this background.
        try {
            setBackgroundResource(R.drawable.aq5)
        } catch (e: OutOfMemoryError) {
        }
    }

    /**
     * Returning true takes the whole gesture from the children, so disabled cards stay visible but
     * cannot be clicked.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (interceptTouchEvent) {
            true
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle)

    /**
     * Rebuilds the condition rows from scratch on every bind; a null conditionList leaves the
     * container empty.
     */
    private fun bindConditionView(todayId: Int, taskItem: NewUserTrainingTaskBean) {
        layoutConditionContainer.removeAllViews()
        taskItem.conditionList?.forEach { condition ->
            val actionUrl = condition.actionUrl
            // Inflated with a null parent, so the row's root layout params are dropped; the
            // MATCH_PARENT/WRAP_CONTENT params passed to addView below take their place.
            val conditionView =
                    LayoutInflater.from(context).inflate(R.layout.newusertrainingdetail_task_item_layout, null).also {
                        val tvDesc = it.findViewById<TextView>(ViewIds.tvDesc).apply {
                            text = condition.desc
                        }
                        val button = it.findViewById<QDUIButton>(ViewIds.qdBtn).apply {
                            text = condition.btnText
                            // State 2 is used when the condition is already done or the card's day
                            // is after today (for example dayId 3 with todayId 2); otherwise state
                            // 0.
                            setButtonState(
                                    when {
                                        condition.status == NewUserTrainingTaskCondition.STATUS_DONE -> 2
                                        taskItem.dayId > todayId -> 2
                                        else -> 0
                                    }
                            )
                            setOnClickListener {
                                // The second lambda handles a null dialogTips: the action URL
                                // opens directly. A tip with an empty title also skips the dialog;
                                // only a titled tip shows a dialog whose OK button then opens the
                                // URL.
                                ifNotNull(condition.dialogTips, { tip ->
                                    if (tip.title.isNullOrEmpty()) {
                                        processActionUrl(actionUrl)
                                    } else {
                                        TipDialogFactory.createTipDialog(
                                                context,
                                                tip.title,
                                                "",
                                                tip.content,
                                                tip.imageUrl,
                                                tip.imageWidth,
                                                tip.imageHeight,
                                                condition.btnText,
                                                QDUICommonTipDialog.OkClickListener { _, _ ->
                                                    processActionUrl(actionUrl)
                                                }
                                        ).show()
                                    }
                                }, {
                                    processActionUrl(actionUrl)
                                })
                            }
                        }
                    }
            layoutConditionContainer.addView(conditionView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }

        // The forecast row is shown only on today's card, only when its task is TYPE_UNAVAILABLE,
        // and only with non-blank text. It is inserted at index 0, above the conditions, with
        // 16-unit side margins.
        if (todayId == taskItem.dayId) {
            if (taskItem.taskStatus == TYPE_UNAVAILABLE) {
                if (!taskItem.nextRewardForecast.isNullOrBlank()) {
                    val forecastLayout = LayoutInflater.from(context).inflate(R.layout.newusertrainingdetail_task_forecast_layout, null).also {
                        val tvForecast = it.findViewById<TextView>(ViewIds.tvForecast)
                        tvForecast.text = taskItem.nextRewardForecast
                    }
                    val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    with(layoutParams) {
                        leftMargin = intToPixels(16)
                        rightMargin = intToPixels(16)
                    }
                    layoutConditionContainer.addView(forecastLayout, 0, layoutParams)
                }
            }
        }
    }

    /**
     * Rebuilds the reward tiles. hasReceived shows the check mark on every tile, and isLastDay
     * enlarges the first two icons.
     */
    private fun bindRewardView(rewardList: ArrayList<NewUserTrainingTaskReward>?, hasReceived: Boolean = false, isLastDay: Boolean = false) {
        layoutRewardContainer.removeAllViews()
        val list = rewardList
        val rewardSize = list?.size ?: 0
        list?.forEachIndexed { index, reward ->
            val rewardView = LayoutInflater.from(context).inflate(R.layout.newusertrainingdetail_task_reward_item_layout, null).also {
                // Both gradient ends use the same colour, so the tile background is a solid fill.
                it.findViewById<QDUIRoundRelativeLayout>(R.id.layoutMainArea).setBackgroundGradientColor(reward.bgColorInt, reward.bgColorInt)
                val ivIcon = it.findViewById<ImageView>(ViewIds.ivIcon)
                ivIcon?.also {
                    YWImageLoader.loadImage(ivIcon, reward.icon, R.drawable.a8g, R.drawable.a8g)
                    (ivIcon.layoutParams).apply { height = intToPixels(if (isLastDay && index < 2) 68 else 48) }
                }
                val tvReward = it.findViewById<TextView>(ViewIds.tvReward)
                tvReward?.also {
                    // A null, zero or negative count is left out, so only desc shows; a count of 5
                    // shows as "5" followed directly by desc with no space.
                    it.text = "${if ((reward.count ?: -1) <= 0) "" else reward.count}"+reward.desc
                    it.setTextColor(reward.fontColorInt)
                    it.setPadding(0,0,0,intToPixels(8))
                }
                it.findViewById<ImageView>(ViewIds.ivCheck).visibility = if (hasReceived) View.VISIBLE else View.INVISIBLE

            }
            // Tile width depends on how many rewards there are. One reward fills the row; three
            // share intToPixels(224), so if that returns 672 each tile is 224 pixels wide; any
            // other count uses half of intToPixels(228), with the flow layout wrapping extra tiles
            // onto new rows.
            val width = when (rewardSize) {
                1 -> LayoutParams.MATCH_PARENT
                3 -> intToPixels(224)/3
                else -> intToPixels(228)/2
            }
            layoutRewardContainer.addView(rewardView, ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * Only used for cards whose day is before today. It shows the empty placeholder and sets the
     * bottom button to state 2, and does not touch the condition or reward views.
     */
    private fun bindOverdueView(taskItem: NewUserTrainingTaskBean) {
        layoutEmpty.apply {
            visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.ivEmpty).setImageResource(R.drawable.aq2)
            findViewById<TextView>(ViewIds.tvEmpty).also {
                // taskStatus 2 gets one message and every other status the other.
                it.text = when (taskItem.taskStatus) {
                    2 -> getStringById(R.string.c09)
                    else -> getStringById(R.string.c08)
                }
            }
            qdBtnBottom.also {
                it.text = getStringById(R.string.czb)
                it.setButtonState(2)
            }
        }
    }

    /**
     * Dims the bottom button to 0.3 and blocks touches. Every branch leaves the button in state 2
     * and only the texts differ.
     */
    private fun bindPast(taskItem: NewUserTrainingTaskBean) {
        interceptTouchEvent = true
        layoutConditionContainer.visibility = View.VISIBLE
        when (taskItem.taskStatus) {
            TYPE_UNAVAILABLE -> {
                tvStatus.text = getStringById(R.string.c07)
                qdBtnBottom.also {
                    it.text = getStringById(R.string.czj)
                    it.setButtonState(2)
                }

            }
            TYPE_AVAILABLE -> {
                tvStatus.text = getStringById(R.string.b2s)
                qdBtnBottom.also {
                    it.text = getStringById(R.string.b8o)
                    it.setButtonState(2)
                }
            }
            else -> {
                tvStatus.text = getStringById(R.string.b2s)
                qdBtnBottom.also {
                    it.text = getStringById(R.string.cq8)
                    it.setButtonState(2)
                }
            }
        }
        setViewAlpha(0.3f)

    }

    /**
     * The only branch that puts the bottom button in state 0 for a normal day, and only when the
     * task is TYPE_AVAILABLE. Alpha is reset to 1 because this view may have been bound as a past
     * card before.
     */
    private fun bindToday(taskItem: NewUserTrainingTaskBean) {
        interceptTouchEvent = false
        layoutConditionContainer.visibility = View.VISIBLE
        setViewAlpha(1f)
        when (taskItem.taskStatus) {
            TYPE_UNAVAILABLE -> {
                tvStatus.text = getStringById(R.string.c07)
                qdBtnBottom.also {
                    it.text = getStringById(R.string.czj)
                    it.setButtonState(2)
                }

            }
            TYPE_AVAILABLE -> {
                tvStatus.text = getStringById(R.string.b2s)
                qdBtnBottom.also {
                    it.text = getStringById(R.string.b8o)
                    it.setButtonState(0)
                }
            }
            else -> {
                tvStatus.text = getStringById(R.string.b2s)
                qdBtnBottom.also {
                    it.text = getStringById(R.string.cq8)
                    it.setButtonState(2)
                }
            }
        }
    }

    /**
     * Future days block touches and always show the same status and button text, whatever the task
     * status is.
     */
    private fun bindFuture(taskItem: NewUserTrainingTaskBean) {
        interceptTouchEvent = true
        layoutConditionContainer.visibility = View.VISIBLE
        setViewAlpha(1f)
        tvStatus.text = getStringById(R.string.b2s)
        qdBtnBottom.also {
            it.text = getStringById(R.string.c90)
            it.setButtonState(2)
        }
    }

    /**
     * Used whenever isLastDay is set, even if the card's day is today or earlier. Conditions are
     * hidden and only the reward tiles and bottom button remain.
     */
    private fun bindGraduation(todayId: Int, taskItem: NewUserTrainingTaskBean) {
        interceptTouchEvent = false
        layoutConditionContainer.visibility = View.GONE
        tvStatus.text = getStringById(R.string.b2s)
        when (taskItem.taskStatus) {
            TYPE_UNAVAILABLE -> {
                qdBtnBottom.also {
                    it.text = getStringById(R.string.czj)
                    it.setButtonState(2)
                }

            }
            TYPE_AVAILABLE -> {
                qdBtnBottom.also {
                    // A TYPE_AVAILABLE last-day card is only claimable once todayId reaches its
                    // dayId; before that it shows the same label as a future card, in state 2.
                    if (todayId < taskItem.dayId) {
                        it.text = getStringById(R.string.c90)
                        it.setButtonState(2)
                    } else {
                        it.text = getStringById(R.string.b8o)
                        it.setButtonState(0)
                    }
                }
            }
            else -> {
                qdBtnBottom.also {
                    if (todayId < taskItem.dayId) {
                        it.text = getStringById(R.string.c90)
                    } else {
                        it.text = getStringById(R.string.cq8)
                    }
                    it.setButtonState(2)
                }
            }
        }

    }

    /**
     * Null or blank URLs are ignored; anything else is parsed as a Uri and handed to
     * ActionUrlProcess.
     */
    private fun processActionUrl(actionUrl: String?) {
        actionUrl?.also {
            if (it.isNotBlank()) {
                ActionUrlProcess.process(context, Uri.parse(it))
            }
        }
    }

    /**
     * A logged-out user gets the login dialog, and only when the context is a BaseActivity; no
     * request is sent. A null taskId is sent as 0.
     */
    private fun receiveAward(taskItem: NewUserTrainingTaskBean) {
        if (!QDUserManager.getInstance().isLoggedIn) {
            (context as? BaseActivity)?.loginByDialog()
            return
        }
        NewUserTrainingApi.receiveTaskReward(context, taskItem.taskId ?: 0L, GiftReceiveCallback(this, taskItem))
    }

    /**
     * Holds the card and the bean that was claimed, so the reward listener can update that same
     * bean and notify the card's listener later.
     */
    private class GiftReceiveCallback(private val cardView: NewUserTrainingTaskCardView, private val taskItem: NewUserTrainingTaskBean) : NewUserTrainingApi.GiftCallback {

        override fun onSuccess() {}

        /**
         * A null result does nothing. Otherwise the reward widget is added as a separate
         * translucent, top-gravity window on the activity's WindowManager, filled with the
         * result's image and subtitle, and shown later.
         */
        override fun onGiftReceived(result: UserGiftReceiveResult?) {
            result?.also {
                val activity = cardView.context as Activity
                val windowManager = activity.windowManager
                val rewardWidget = QDFullScreenRewardAnimatorWidget(cardView.context)
                val params = WindowManager.LayoutParams()
                params.format = PixelFormat.TRANSLUCENT
                params.gravity = Gravity.TOP
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                windowManager.addView(rewardWidget, params)
                rewardWidget.setData(it.imageUrl, it.SubTitle)
                rewardWidget.setAnimatorActionListener(RewardWidgetListener(windowManager, rewardWidget, activity, this, it))
                // Showing the widget is posted, so show runs on a later message-loop pass, after
                // addView has attached the widget.
                rewardWidget.post(ShowRewardWidgetTask(rewardWidget))
            }
        }

        private class ShowRewardWidgetTask(private val widget: QDFullScreenRewardAnimatorWidget) : Runnable {
            override fun run() {
                widget.show()
            }

        }

        /**
         * The server message is always toasted; for error code 20000009 the hosting activity, if
         * the context is one, is also finished.
         */
        override fun onError(code: Int, msg: String?) {
            QDToast.show(cardView.context, msg, Toast.LENGTH_LONG)
            if (code == 20000009) {
                val activity = cardView.context as? Activity
                activity?.finish()
            }
        }

        override fun onLogin() {
            (cardView.context as? BaseActivity)?.loginByDialog()
        }

        /**
         * Confirm and close do the same work: remove the reward window, mark the task as claimed,
         * and ask the owner to refresh.
         */
        private class RewardWidgetListener(private val manager: WindowManager, private val widget: QDFullScreenRewardAnimatorWidget, private val activity: Activity, private val callback: GiftReceiveCallback, result: UserGiftReceiveResult) : MidPageAnimatorWidget.ActionListener {
            override fun onConfirm() {
                try {
                    // Activity.isDestroyed exists only from API 17, so the destroyed check is
                    // applied there and older releases remove the window unconditionally.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!activity.isDestroyed) {
                            manager.removeView(widget)
                        }
                    } else {
                        manager.removeView(widget)
                    }
                    // The status is changed only after removeView returns; if removal throws, the
                    // catch skips both the status change and the refresh.
                    callback.taskItem.taskStatus = TYPE_UNAVAILABLE
                    callback.cardView.dataChangedListener?.onDataChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onClose() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!activity.isDestroyed) {
                            manager.removeView(widget)
                        }
                    } else {
                        manager.removeView(widget)
                    }
                    callback.taskItem.taskStatus = TYPE_UNAVAILABLE
                    callback.cardView.dataChangedListener?.onDataChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }


    /**
     * A null bean leaves the card untouched and installs no click listener. todayId defaults to 1.
     */
    fun bindView(todayId: Int = 1, c: NewUserTrainingTaskBean?, isLastDay: Boolean = false) {
        c?.let {
            // INVISIBLE rather than GONE keeps the "today" badge's space, so cards line up whether
            // or not they are today.
            vToday.visibility = if (todayId == it.dayId) View.VISIBLE else View.INVISIBLE
            // The label is "Day" joined directly to the id, for example "Day3".
            tvDay.text = "Day" + it.dayId
            // Days before today show only the overdue placeholder and skip the condition, reward
            // and state binding below.
            if (it.dayId < todayId) {
                bindOverdueView(it)
            } else {
                // Hidden here because a recycled card may have shown the overdue placeholder
                // before.
                layoutEmpty.visibility = View.GONE
                bindConditionView(todayId, it)
                // TYPE_UNAVAILABLE is the status the reward listener sets after a claim, so it
                // turns on the received check marks.
                bindRewardView(it.rewardList, it.taskStatus == TYPE_UNAVAILABLE, isLastDay)
                // isLastDay is checked first, so the graduation layout wins over the day
                // comparison.
                when {
                    isLastDay -> {
                        bindGraduation(todayId, it)
                    }
                    it.dayId in 0..(todayId - 1) -> {
                        // 已经过去
                        bindPast(it)
                    }
                    it.dayId == todayId -> {
                        // 当天
                        bindToday(it)
                    }
                    else -> {
                        // 未来
                        bindFuture(it)
                    }
                }

            }
            // Replaced on every bind so the click always claims the bean bound last; on past and
            // future cards the interception flag keeps clicks from arriving.
            qdBtnBottom.setOnClickListener { _ ->
                receiveAward(it)
            }
        }

    }

    /**
     * Only the bottom button's alpha changes; the rest of the card stays fully opaque.
     */
    private fun setViewAlpha(percent: Float) {
        qdBtnBottom.alpha = percent
    }
}
