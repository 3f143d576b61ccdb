/*
 * Renders a reading-time PK card: a header showing the PK level, a swappable main area chosen by
 * pkStatus, two user panels, looping animations and timed message bubbles. bindData is the entry
 * point. It stores the bean in dataBean, binds the header, cancels running animators, lets a
 * per-status binder inflate the main area and return a button action code, then wires the bottom
 * button to that code. The other internal methods read the shared dataBean, so bindData must run
 * first. Matching runs startRotationAnim() and then startTranslationAnim(...), which stops the
 * spin and slides the panels back. rotationAnim, scaleAnim and runnableList hold the live
 * animators and pending bubble callbacks.
 */
package com.jaltelio.QDReader.ui.view.readtime

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.animation.doOnEnd

import app.skin.SkinManager2

import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.popupwindow.PopupItem
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.ExposureTracker
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.blankToEmpty
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.core.util.isNullOrEmpty
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayout
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayoutAdapter
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat

import kotlin.math.ceil

/**
 * Does not inflate its own children; every lazy lookup below assumes the header, button and
 * container ids already exist inside this layout.
 */
class ReadTimePKCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QDUIRoundRelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Replaced only by bindData with a non-null bean; a null bean hides the card but leaves the
     * previous value here for the other methods.
     */
    internal var dataBean: ReadTimeMainPageEntity.ReadPKBean? = null
    /**
     * Lazy lookups run once on first access and cache whatever findViewById returns for the life
     * of the card.
     */
    private val vgPKRoundHeader by lazy { findViewById<QDUIRoundRelativeLayout>(R.id.layoutMainTitle) }
    private val ivQuestion by lazy { findViewById<ImageView>(R.id.ivQuestion) }
    private val tvPKRoundDesc by lazy { findViewById<TextView>(R.id.tvMainSubTitle) }
    private val ivPKRoundIcon by lazy { findViewById<ImageView>(R.id.ivMainIcon) }
    /**
     * The font is applied once, when the view is first looked up, not on every bind.
     */
    private val tvPKRoundLevel by lazy {
        findViewById<TextView>(R.id.tvLevel).also {
            FontHelper.applyFont(it)
        }
    }
    private val tvPKRoundLevelName by lazy {
        findViewById<TextView>(R.id.tvName).also {
            FontHelper.applyFont(it)
        }
    }
    /**
     * Hidden or shown by the settling, waiting, matching and translation paths, so its visibility
     * depends on which of them ran last.
     */
    internal val qdButtonBottom by lazy { findViewById<QDUIButton>(R.id.qdBtnBottom) }
    /**
     * The only parent that addMainView clears and refills.
     */
    private val contentViewGroup by lazy { findViewById<FrameLayout>(R.id.layoutContainer) }

    /**
     * Start offset for the matching layout: the self panel is pushed right by this amount and the
     * opponent panel left by the same amount.
     */
    private val translationAnimX = intToPixels(50).toFloat()
    /**
     * Holds only the most recently started opponent ring spin; stopRotationAnim can cancel nothing
     * older.
     */
    private var rotationAnim: Animator? = null
    /**
     * Infinite pulse on the bottom button, kept so bindData and detach can cancel it.
     */
    private var scaleAnim: AnimatorSet? = null

    /**
     * Receives BUTTON_ACTION_* codes from the bottom button and from the opponent's book button.
     */
    var onButtonClickListener: OnButtonClickListener? = null

    /**
     * 通用主区域view添加
     */
    private fun addMainView(@LayoutRes layoutRes: Int, init: () -> Unit) {
        // Removing all views first keeps exactly one main layout in the container. The layout is
        // inflated without a parent, so MATCH_PARENT/WRAP_CONTENT params are given on add. init
        // runs after the add, so the card-wide findViewById calls inside it resolve views of the
        // new layout. If the container is missing, init is skipped entirely.
        AppMethodBeat.i(29515)
        contentViewGroup?.apply {
            removeAllViews()
            val contentView = View.inflate(context, layoutRes, null)
            addView(contentView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            init.invoke()
        }
        AppMethodBeat.o(29515)
    }

    /**
     * 绑定通用的主标题栏
     */
    private fun bindHeaderView() {
        AppMethodBeat.i(29453)
        // Local copy so the question-mark click listener formats from the bean seen at bind time,
        // even if dataBean changes later.
        val pkDataBean = dataBean

        if (pkDataBean != null) {
            // -1 marks the top tier; any other value is shown as a level number, e.g. 3 gives
            // "LV3".
            tvPKRoundLevel.text = if (pkDataBean.readPKLevel == -1) "TOP" else "LV${pkDataBean.readPKLevel}"
            tvPKRoundLevelName.text = pkDataBean.readPKLevelName

            ivQuestion.setOnClickListener {
                // Statuses 5, 6 and 7 select a different explanation string than all others; both
                // are formatted with winScore and parsed as HTML.
                val dialogStr = if (pkDataBean.pkStatus == 5 || pkDataBean.pkStatus == 6 || pkDataBean.pkStatus == 7) {
                    context.getString(R.string.bmh, pkDataBean.winScore)
                } else {
                    context.getString(R.string.bmg, pkDataBean.winScore)
                }
                QDUICommonTipDialog.Builder(context)
                    .setButtonType(0)
                    .setTitle(context.getString(R.string.x1))
                    .setSubtitle(Html.fromHtml(dialogStr))
                    .setSubtitleGravity(Gravity.LEFT)
                    .setOkText(context.getString(R.string.yy))
                    .create().show()
            }
            // Gradient from one skin color to a second skin color reduced to 8% alpha.
            vgPKRoundHeader.setBackgroundGradientColor(SkinManager2.getColor(R.color.a49),
                ColorHelper.withAlphaFraction(SkinManager2.getColor(R.color.td), 0.08f))

            // Array slots: 0 icon drawable, 1 color for level and name text, 2 level-name size in
            // px, 3 description size in px.
            getHeaderBgColor(pkDataBean.readPKLevel).apply {
                ivPKRoundIcon.setImageResource(get(0))
                tvPKRoundLevel.setTextColor(get(1))
                tvPKRoundLevelName.setTextColor(get(1))
                tvPKRoundLevelName.setTextSize(TypedValue.COMPLEX_UNIT_PX, get(2).toFloat())
                tvPKRoundDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, get(3).toFloat())
            }
        }
        AppMethodBeat.o(29453)
    }

    /**
     * 绑定PK中的数据
     */
    private fun bindPKingView(): Int {
        AppMethodBeat.i(29498)
        // Stays 0, which bindData matches to BUTTON_ACTION_OPEN_READ, so the bottom button
        // forwards action 0 in these statuses.
        var clickAction = 0
        tvPKRoundDesc.text = context.getString(R.string.bm8)

        addMainView(R.layout.readtime_pk_card_main_layout) {
            dataBean?.apply {
                findViewById<TextView>(R.id.tvTitle).text = Html.fromHtml(context.getString(R.string.bm6, winScore))
                // Integer division truncates, e.g. minReadTime 150 gives 2.
                findViewById<TextView>(R.id.tvSubTitle).text = context.getString(R.string.bm7, (minReadTime / 60))

                // Offsets both panels outward and starts the opponent ring spin, reusing the
                // matching visuals for the in-progress state.
                startRotationAnim(selfUserView, translationAnimX)
                startRotationAnim(opponentUserView, -translationAnimX)
            }
        }
        AppMethodBeat.o(29498)
        return clickAction
    }

    /**
     * 绑定结算中的数据
     */
    private fun bindSettlingView(): Int {
        AppMethodBeat.i(29508)
        // BUTTON_ACTION_ILLEGAL matches no branch in bindData's click handler, and the button is
        // hidden anyway.
        val clickAction = BUTTON_ACTION_ILLEGAL

        tvPKRoundDesc.text = context.getString(R.string.bm8)

        addMainView(R.layout.readtime_pk_card_settling_view) {
            dataBean?.apply {
                qdButtonBottom.visibility = View.GONE
            }
        }
        AppMethodBeat.o(29508)
        return clickAction
    }

    /**
     * 绑定等待中的数据
     */
    private fun bindWaitingView(): Int {
        AppMethodBeat.i(29489)
        // Only the else branch changes this; statuses 1 and 2 return 0 and so forward action 0
        // like the in-progress state.
        var clickAction = 0
        addMainView(R.layout.readtime_pk_card_waiting_layout) {
            dataBean?.apply {
                qdButtonBottom.visibility = View.VISIBLE

                // bindData only calls this for statuses 1, 2 and 3, so the else branch is status
                // 3.
                when (pkStatus) {
                    1 -> {
                        tvPKRoundDesc.text = Html.fromHtml(context.getString(R.string.bme, (lastWeekReadTime / 60)))
                        findViewById<TextView>(R.id.tvText).apply {
                            // Rounded up, unlike the other values, e.g. 61 / 60.0 = 1.017 shows 2,
                            // while lastWeekReadTime 61 shows 1.
                            text = Html.fromHtml(context.getString(R.string.bmf, ceil(currentWeekNeedTime / 60.0).toInt()))
                        }
                        qdButtonBottom.text = context.getString(R.string.btz)
                    }
                    2 -> {
                        tvPKRoundDesc.text = Html.fromHtml(context.getString(R.string.bme, (lastWeekReadTime / 60)))
                        findViewById<TextView>(R.id.tvText).apply {
                            text = Html.fromHtml(context.getString(R.string.bmd, (currentWeekReadTime / 60), nextWeekPKLevelName, nextWeekWinnerScore))
                        }
                        qdButtonBottom.text = context.getString(R.string.btz)
                    }
                    else -> {
                        // Top-tier players get "TOP" + topNum + "," inserted before the level
                        // name; other levels get an empty string in that slot.
                        tvPKRoundDesc.text = Html.fromHtml(context.getString(R.string.bma, (lastWeekReadTime / 60), if (readPKLevel == -1) "TOP${topNum}," else "", readPKLevelName))
                        findViewById<TextView>(R.id.tvText).apply {
                            text = Html.fromHtml(context.getString(R.string.bm_, winScore))
                        }
                        qdButtonBottom.text = context.getString(R.string.bm4)
                        // Status 3 is the only waiting case whose button starts matching, and the
                        // pulse draws attention to it.
                        clickAction = BUTTON_ACTION_MATCH_USER
                        startScaleAnim()
                    }
                }
            }
        }
        AppMethodBeat.o(29489)
        return clickAction
    }

    /**
     * Cancels every bubble-show runnable queued by showMessagePop that has not run yet;
     * removeCallbacks ignores runnables that already ran.
     */
    private fun clearMessagePop() {
        AppMethodBeat.i(29811)
        runnableList.forEach {
            this@ReadTimePKCardView.removeCallbacks(it)
        }
        AppMethodBeat.o(29811)
    }

    /**
     * 处理上报
     */
    private fun configLayouts(pkStatus: Int) {
        // Only acts when the host is a BaseActivity; it tags the bottom button with the status as
        // a string, e.g. status 3 becomes "3".
        AppMethodBeat.i(29421)
        (context as? BaseActivity)?.apply {
            configLayoutData(intArrayOf(R.id.qdBtnBottom), SingleTrackerItem(pkStatus.toString()))
        }
        AppMethodBeat.o(29421)
    }

    /**
     * 根据等级区间获取对应的主头部背景资源
     */
    private fun getHeaderBgColor(roundId: Int): IntArray {
        AppMethodBeat.i(29478)
        // Maps a level to header assets; levels 5–6 and 7–9 share entries, -1 uses a smaller
        // description size, and unknown levels reuse level 1's values. Example: level 8 gives the
        // aik icon, one color, a 11 name size and a 12 description size.
        val result = when (roundId) {
            1 -> {
                intArrayOf(R.drawable.aif, Color.parseColor("#55547E"), intToPixels(12), intToPixels(12))
            }
            2 -> {
                intArrayOf(R.drawable.aih, Color.parseColor("#677E4F"), intToPixels(12), intToPixels(12))
            }
            3 -> {
                intArrayOf(R.drawable.aid, Color.parseColor("#496AA2"), intToPixels(12), intToPixels(12))
            }
            4 -> {
                intArrayOf(R.drawable.aig, Color.parseColor("#91742E"), intToPixels(12), intToPixels(12))
            }
            5, 6 -> {
                intArrayOf(R.drawable.aie, Color.parseColor("#533CA8"), intToPixels(11), intToPixels(12))
            }
            7, 8, 9 -> {
                intArrayOf(R.drawable.aik, Color.parseColor("#255C8A"), intToPixels(11), intToPixels(12))
            }
            10 -> {
                intArrayOf(R.drawable.aij, Color.parseColor("#4650A4"), intToPixels(12), intToPixels(12))
            }
            -1 -> {
                intArrayOf(R.drawable.aii, Color.parseColor("#91742E"), intToPixels(12), intToPixels(10))
            }
            else -> {
                intArrayOf(R.drawable.aif, Color.parseColor("#55547E"), intToPixels(12), intToPixels(12))
            }
        }
        AppMethodBeat.o(29478)
        return result
    }

    /**
     * 是否是对方的user在使用
     */
    private fun isOpponent(view: View?): Boolean {
        AppMethodBeat.i(29561)
        // Decided only by the view id; a null view counts as neither side.
        val result = view?.run {
            id == R.id.layoutRightUser
        } ?: false
        AppMethodBeat.o(29561)
        return result
    }

    /**
     * 是否是自己的user在使用
     */
    private fun isSelf(view: View?): Boolean {
        AppMethodBeat.i(29549)
        val result = view?.run {
            id == R.id.layoutLeftUser
        } ?: false
        AppMethodBeat.o(29549)
        return result
    }

    /**
     * 打开消息列表弹窗
     */
    internal fun openSendMessagePopupWindow(view: View) {
        AppMethodBeat.i(29735)
        // Returns before building anything when there are no templates.
        val messageTemplateList = dataBean?.messageTemplateList
        if (messageTemplateList.isNullOrEmpty()) {
            AppMethodBeat.o(29735)
            return
        }
        // Fixed popup box; the same width sizes the 1-px divider drawable between rows.
        val innerWidth = intToPixels(260)
        val innerHeight = intToPixels(219)
        val rootView = ScrollView(context).apply {
            setPadding(intToPixels(0), 0, intToPixels(16), intToPixels(24))
        }
        // A vertical GroupLayout inside a ScrollView, so rows beyond the fixed height scroll.
        val strip = GroupLayout(context).apply {
            orientation = GroupLayout.VERTICAL
            dividerDrawable = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                    getThemeColor(R.color.a24),
                    getThemeColor(R.color.a24)
                )
            ).apply {
                setSize(innerWidth, 1)
            }
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            adapter = object : GroupLayoutAdapter() {
                override fun getItem(position: Int): Any {
                    // Indexes the live dataBean list, not the copy checked above.
                    return dataBean?.messageTemplateList?.get(position)!!
                }
            }
        }
        val popupWindow = QDUIPopupWindow.Builder(context).apply {
            setWidth(innerWidth)
            setHeight(innerHeight)
            setBackgroundColor(SkinManager2.getColor(R.color.a1t))
            setItemList(arrayListOf<PopupItem>(PopupItem.createCustomView(rootView)))
            setOutsideTouchable(true)
            setDimBehind(true)
        }.build()
        // Templates with empty content get no row; each row closes the popup before sending, so a
        // double tap cannot reuse it.
        dataBean?.messageTemplateList?.forEach { messageBean ->
            if (messageBean.messageContent.isNullOrEmpty()) return@forEach
            val itemView = MessageTextView(context).apply {
                id = R.id.layoutItem
                gravity = Gravity.CENTER_VERTICAL
                setTextColor(getThemeColor(R.color.a2a))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, intToPixels(14).toFloat())
                text = messageBean.messageContent
                setOnClickListener {
                    popupWindow.dismiss()
                    sendMessage(messageBean.messageId, messageBean.messageContent)
                }
            }
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, intToPixels(48))
            strip.addView(itemView, lp)
        }
        rootView.apply {
            scrollBarSize = intToPixels(6)
            addView(strip)
        }
        // Registers the popup with the exposure tracker before it is shown.
        ExposureTracker.trackPopupWindow(popupWindow, null, null, null, null)
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Skips showing when the anchor is detached; the built popup is then discarded.
        if ((view.windowToken != null)) {
            // 锚点靠近屏幕底部时向上弹出
            if (location[1] > (ScreenUtil.getScreenHeight() - innerHeight - intToPixels(4))) {
                popupWindow.showAbove(view)
            } else {
                popupWindow.showAsDropDown(view)
            }
        }
        AppMethodBeat.o(29735)
    }

    /**
     * Needs both dataBean and pkUserInfo; the request carries pkUserInfo's userId. Success shows
     * the sent text as a bubble over the self panel, and failure shows the error message in a
     * toast. The subscription is not kept, so it cannot be cancelled from here.
     */
    internal fun sendMessage(messageId: Long, messageContent: String) {
        AppMethodBeat.i(29745)
        dataBean?.let { pkData ->
            pkData.pkUserInfo?.run {
                RetrofitManager.getReadTimeApi()
                    .sendPkMessage(userId, messageId)
                    .compose(RxTransformers.extractServerData())
                    .observeOnMain()
                    .subscribe({
                        showMessagePop(selfUserView, messageContent)
                    }, {
                        QDToast.show(context, it.message, 1)
                    })
            }
        }
        AppMethodBeat.o(29745)
    }

    /**
     * Grows by one entry for every bubble scheduled; clearMessagePop walks the whole list.
     */
    private val runnableList by lazy {
        arrayListOf<Runnable>()
    }

    /**
     * Anchors at the vPopAnchor child when the panel has one, otherwise at the panel itself. The
     * popup is built now but shown after showDelay ms, and only if the anchor is still attached
     * then; it closes dismissDelay ms after showing. Returns the popup so callers can animate its
     * content view, or null for empty text or a null panel.
     */
    internal fun showMessagePop(contentView: View?, contentStr: String, showDelay: Int = 0, dismissDelay: Int = MESSAGE_POP_DURATION): QDUIPopupWindow? {
        AppMethodBeat.i(29757)
        if (contentStr.isNullOrEmpty()) {
            AppMethodBeat.o(29757)
            return null
        }
        var result: QDUIPopupWindow? = null
        (contentView?.run {
            findViewById<View>(R.id.vPopAnchor) ?: this
        })?.apply {
            result = QDUIPopupWindow.Builder(context).apply {
                setStyle(1)
                setTitle(contentStr.blankToEmpty())
            }.build()
            val runnable = Runnable {
                if (windowToken != null) {
                    result?.showAsDropDown(this)
                    postDelayed({ result?.dismiss() }, dismissDelay.toLong())
                }
            }
            runnableList.add(runnable)
            // Tapping any bubble cancels all bubbles still waiting to appear; returning false
            // leaves further handling to the popup.
            result?.setItemClickListener { _, _, _ ->
                clearMessagePop()
                false
            }
            postDelayed(runnable, showDelay.toLong())
        }
        AppMethodBeat.o(29757)
        return result
    }

    /**
     * 消息弹窗列表的动画
     */
    private fun showMessagePopList(messageList: ArrayList<String>?) {
        // Shows messages one after another every 3000 ms. Example with three messages: starts at
        // 0, 3000 and 6000 with lifetimes 3800, 3800 and 3000. Each earlier bubble therefore
        // overlaps the next by 800 ms while fading and rising 50 units; the last fades in place.
        AppMethodBeat.i(29792)
        messageList?.forEachIndexed { index, messageContent ->
            val dismissDelay = MESSAGE_POP_DURATION + if (index == messageList.size - 1) {
                0
            } else {
                MESSAGE_DISMISS_DURATION
            }

            val showDelay = MESSAGE_POP_DURATION * index
            val showPop = showMessagePop(opponentUserView, messageContent, showDelay, dismissDelay)
            showPop?.contentView?.apply {
                val translationEndY = if (index == (messageList.size - 1)) {
                    0f
                } else -intToPixels(50).toFloat()
                // Six keyframes give five equal intervals: fade in over the first 40%, hold until
                // 80%, fade out in the last 20%. The Y move happens only in that last interval.
                val alphaAni = ObjectAnimator.ofFloat(this, "alpha", 0f, 0.5f, 1f, 1f, 1f, 0f)
                val translationAniY = ObjectAnimator.ofFloat(this, "translationY", 0f, 0f, 0f, 0f, 0f, translationEndY)
                AnimatorSet().let {
                    it.playTogether(alphaAni, translationAniY)
                    // Duration and delay match the popup's own show and dismiss delays, so the
                    // fade ends as the popup is dismissed.
                    it.duration = dismissDelay.toLong()
                    it.startDelay = showDelay.toLong()
                    it.start()
                }
            }
        }
        AppMethodBeat.o(29792)
    }

    /**
     * 开始按钮缩放动画
     */
    private fun startScaleAnim() {
        // Shrinks the button to 90% and back every 800 ms, looping until stopScaleAnim cancels it.
        AppMethodBeat.i(29592)
        qdButtonBottom.run {
            val scaleXAni = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.9f, 1f).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
            }
            val scaleYAni = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.9f, 1f).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
            }
            scaleAnim = AnimatorSet().also {
                it.playTogether(scaleXAni, scaleYAni)
                it.duration = 800
                it.start()
            }
        }
        AppMethodBeat.o(29592)
    }

    /**
     * 停止对方头像的旋转动画
     */
    private fun stopRotationAnim() {
        // Only the animator in rotationAnim is checked; a stopped one is left alone.
        AppMethodBeat.i(29639)
        rotationAnim?.apply {
            if (isRunning) {
                rotationAnim?.cancel()
            }
        }
        AppMethodBeat.o(29639)
    }

    private fun stopScaleAnim() {
        AppMethodBeat.i(29603)
        scaleAnim?.apply {
            if (isRunning) {
                scaleAnim?.cancel()
            }
        }
        AppMethodBeat.o(29603)
    }

    /**
     * 开启or关闭 显示方正中当前的阅读的书籍
     */
    @SuppressLint("CheckResult")
    internal fun switchReadBookVisibility(qdBtn: QDUIButton?, open: Boolean) {
        // Sends 1 or 0. On success the local readBookInfo flag and the button label change
        // together, so the next tap toggles from the new state. On failure a toast shows the error
        // and nothing local changes.
        AppMethodBeat.i(29825)
        RetrofitManager.getReadTimeApi()
            .updateReadBookVisibility(if (open) 1 else 0)
            .compose(RxTransformers.extractServerData())
            .observeOnMain()
            .subscribe({
                dataBean?.apply {
                    userInfo?.readBookInfo?.setShow(open)
                }
                qdBtn?.apply {
                    text = if (open) {
                        getStringById(R.string.xb)
                    } else {
                        getStringById(R.string.c5c)
                    }
                }
            }, {
                QDToast.show(context, it.message, 1)
            })
        AppMethodBeat.o(29825)
    }

    /**
     * 对外开放
     * 绑定界面数据
     */
    fun bindData(dataBean: ReadTimeMainPageEntity.ReadPKBean?) {
        // The order matters: the header binds first, and old animators are cancelled before a
        // status binder may start new ones. Statuses map as -1 settling, 1–3 waiting, 4–7 in
        // progress; anything else hides the card with no button action.
        AppMethodBeat.i(29409)
        if (null == dataBean) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            this.dataBean = dataBean
            bindHeaderView()

            stopScaleAnim()
            stopRotationAnim()

            val action = dataBean.run {
                when (pkStatus) {
                    -1 -> bindSettlingView()
                    1, 2, 3 -> bindWaitingView()
                    4, 5, 6, 7 -> bindPKingView()
                    else -> {
                        visibility = View.GONE
                        BUTTON_ACTION_ILLEGAL
                    }
                }
            }
            // The listener captures this bind's action. OPEN_READ forwards 0 and MATCH_USER
            // forwards 1. The gift and new-round codes are matched but do nothing, and ILLEGAL
            // matches no branch.
            qdButtonBottom.setOnClickListener { view ->
                when (action) {
                    BUTTON_ACTION_OPEN_READ -> {
                        onButtonClickListener?.onButtonClick(view, 0)
                    }
                    BUTTON_ACTION_MATCH_USER -> {
                        onButtonClickListener?.onButtonClick(view, BUTTON_ACTION_MATCH_USER)
                    }
                    BUTTON_ACTION_REVEIVE_GIFT -> {
                    }
                    BUTTON_ACTION_OPEN_NEW_ROUND -> {
                    }
                }
            }

            // Tracking data for the bottom button is refreshed on every non-null bind.
            configLayouts(dataBean.pkStatus)
        }

        AppMethodBeat.o(29409)
    }

    /**
     * 自定义控件的通用绑定user数据
     */
    internal fun bindUserView(userView: ViewGroup?, drawData: ReadTimeMainPageEntity.ReadPKBean.UserInfoBean?, winStatus: Int = 0, @ColorRes colorRes: Int = R.color.zm) {
        // Fills one user panel; nothing happens if the data or the panel is null. winStatus 1–3
        // shows the tag with a per-status text; 1 gets the zm background and 2–3 the tc
        // background. The opponent panel has its tag and bubble anchor aligned right.
        AppMethodBeat.i(29533)
        drawData?.apply {
            userView?.run {
                findViewById<ImageView>(R.id.ivIconBg).let {
                    DrawableTintHelper.setTintedDrawable(context, it,
                        R.drawable.s1, colorRes)
                }
                findViewById<QDUIProfilePictureView>(R.id.ivUserIcon).apply {
                    setProfilePicture(userIcon)
                    loadPicture(frameId, frameUrl)
                }
                findViewById<QDUITagView>(R.id.tvTag).apply {
                    FontHelper.applyFont(textView)

                    text = when (winStatus) {
                        1 -> {
                            context.getString(R.string.c7u)
                        }
                        2 -> {
                            context.getString(R.string.ap2)
                        }
                        3 -> {
                            context.getString(R.string.blu)
                        }
                        else -> {
                            ""
                        }
                    }
                    visibility = if (winStatus == 1 || winStatus == 2 || winStatus == 3) View.VISIBLE else View.GONE

                    if (winStatus == 1)
                        setBackgroundColor(SkinManager2.getColor(R.color.zm))
                    else
                        setBackgroundColor(SkinManager2.getColor(R.color.tc))

                    DrawableTintHelper.setTintedDrawable(context, this,
                        R.drawable.fj, colorRes)

                    if ((isOpponent(userView))) {
                        (layoutParams as? FrameLayout.LayoutParams)?.apply {
                            gravity = Gravity.RIGHT
                        }
                    }
                }
                findViewById<View>(R.id.vPopAnchor).apply {
                    if ((isOpponent(userView))) {
                        (layoutParams as? FrameLayout.LayoutParams)?.apply {
                            gravity = Gravity.RIGHT
                        }
                    }
                }
                findViewById<TextView>(R.id.tvUserName).apply {
                    text = userName.blankToEmpty()
                }
                // The book button appears only when readBookInfo exists. On the self panel it
                // toggles visibility through switchReadBookVisibility. On the opponent panel it
                // shows the first book's title in 《》 and forwards OPEN_READ, but only when the
                // flag is set and bookList is non-empty. Otherwise it switches to state 2 with a
                // fixed label.
                readBookInfo?.apply {
                    findViewById<QDUIButton?>(R.id.qdBtnBook)?.apply {
                        visibility = View.VISIBLE
                        textView?.apply {
                            maxLines = 1
                            ellipsize = TextUtils.TruncateAt.END
                        }
                        // 自己的可切换是否展示当前书籍
                        if (isSelf(userView)) {
                            setNormalTextColor(getThemeColor(R.color.zm))
                            roundButtonDrawable?.apply {
                                setBorder(1, ColorStateList.valueOf(getThemeColor(R.color.zm)))
                            }
                            text = if (show()) {
                                getStringById(R.string.xb)
                            } else {
                                getStringById(R.string.c5c)
                            }
                            setOnClickListener {
                                // show() is read at click time, so after a successful toggle the
                                // next click sends the opposite value.
                                switchReadBookVisibility(this, !show())
                            }
                        } else { // 对方的只显示名称
                            val showName = show() && (bookList?.size ?: 0) > 0
                            text = if (showName) {
                                setNormalTextColor(getThemeColor(R.color.a1k))
                                this.setButtonState(0)
                                roundButtonDrawable?.apply {
                                    setBorder(1, ColorStateList.valueOf(getThemeColor(R.color.a3b)))
                                }
                                setOnClickListener {
                                    AppMethodBeat.i(29318)
                                    onButtonClickListener?.onButtonClick(it, BUTTON_ACTION_OPEN_READ)
                                    AppMethodBeat.o(29318)
                                }
                                val title = bookList?.getOrNull(0)?.qdBookName ?: ""
                                "《${title}》"
                            } else {
                                setNormalTextColor(getThemeColor(R.color.a25))
                                this.setButtonState(2)
                                getStringById(R.string.oz)
                            }
                        }
                    }
                }
                findViewById<TextView>(R.id.tvTime).apply {
                    // Integer division, e.g. readTime 125 shows 2 followed by the unit string.
                    text = "${readTime / 60}${context.getString(R.string.alw)}"
                }
            }
        }
        AppMethodBeat.o(29533)
    }

    /**
     * 按钮点击事件
     */
    interface OnButtonClickListener {
        fun onButtonClick(v: View, action: Int)
    }

    /**
     * Popup timing values are in milliseconds; BUTTON_ACTION_* codes are both bindData's return
     * values and the action argument passed to OnButtonClickListener.
     */
    companion object {
        /**
         * 消息弹窗出现时间间隔ms
         */
        const val MESSAGE_POP_DURATION = 3000

        /**
         * 消息弹窗消失时间间隔ms
         */
        const val MESSAGE_DISMISS_DURATION = 800

        /**
         * 按钮背后可能的事件
         */
        const val BUTTON_ACTION_ILLEGAL = -1
        const val BUTTON_ACTION_OPEN_READ = 0
        const val BUTTON_ACTION_MATCH_USER = 1
        const val BUTTON_ACTION_REVEIVE_GIFT = 2
        const val BUTTON_ACTION_OPEN_NEW_ROUND = 3
    }

    /**
     * Looked up on every access rather than cached, because addMainView replaces the layout
     * holding the panels. It is null when the current main layout has no such id.
     */
    internal val selfUserView: ViewGroup?
        get() {
            AppMethodBeat.i(29556)
            val view = findViewById<ViewGroup>(R.id.layoutLeftUser)
            AppMethodBeat.o(29556)
            return view
        }

    internal val opponentUserView: ViewGroup?
        get() {
            AppMethodBeat.i(29572)
            val view = findViewById<ViewGroup>(R.id.layoutRightUser)
            AppMethodBeat.o(29572)
            return view
        }

    /**
     * Cancels the infinite pulse and spin before detaching so they do not keep running on a
     * detached view.
     */
    override fun onDetachedFromWindow() {
        AppMethodBeat.i(29390)
        stopScaleAnim()
        stopRotationAnim()
        super.onDetachedFromWindow()
        AppMethodBeat.o(29390)
    }

    /**
     * 需要时调用，显示消息弹窗
     */
    fun start2showMessagePop() {
        // Status 4 plays the opponent's message list. Statuses 5–7 show the second template when
        // winStatus is 1, or a fixed string when it is 2. A missing second template gives empty
        // text, and showMessagePop then shows nothing.
        AppMethodBeat.i(29803)
        dataBean?.apply {
            when (pkStatus) {
                4 -> {
                    showMessagePopList(pkUserInfo?.messageList)
                }
                5, 6, 7 -> {
                    when (winStatus) {
                        1 -> { // 选择第二条模板文案
                            val content = messageTemplateList?.getOrNull(1)?.messageContent ?: ""
                            showMessagePop(opponentUserView, content)
                        }
                        2 -> { // 显示预设的文案
                            showMessagePop(opponentUserView, getStringById(R.string.a38))
                        }
                        else -> {
                        }
                    }
                }
                else -> {
                }
            }
        }
        AppMethodBeat.o(29803)
    }

    /**
     * 匹配时UI旋转
     */
    fun startRotationAnim() {
        // Enters matching mode: it re-inflates the main layout, hides the big title, header image
        // and VS mark, and hides the bottom button. It then offsets both panels and gives the
        // opponent a placeholder avatar built from a drawable resource URI with a tinted ring
        // before spinning it. startTranslationAnim's self-panel end callback shows the button
        // again.
        AppMethodBeat.i(29609)
        addMainView(R.layout.readtime_pk_card_main_layout) {
            dataBean?.apply {
                findViewById<TextView>(R.id.tvTitle).text = Html.fromHtml(context.getString(R.string.bm6, winScore))
                findViewById<TextView>(R.id.tvSubTitle).text = context.getString(R.string.bm7, (minReadTime / 60))

                // 屏蔽匹配时的大标题
                findViewById<ImageView>(R.id.ivHeaderBg).apply {
                    visibility = View.GONE
                }
                findViewById<TextView>(R.id.tvBigTitle).apply {
                    visibility = View.GONE
                }
                findViewById<ImageView>(R.id.ivVS).apply {
                    visibility = View.GONE
                }
            }
            qdButtonBottom.visibility = View.GONE

            startRotationAnim(selfUserView, translationAnimX)

            opponentUserView?.apply {
                findViewById<QDUIProfilePictureView>(R.id.ivUserIcon).apply {
                    setProfilePicture("android.resource://${context.packageName}/drawable/${R.drawable.s2}")
                }
                DrawableTintHelper.setTintedDrawable(context, findViewById<View>(R.id.ivIconBg),
                    R.drawable.s1, R.color.op)
            }
            startRotationAnim(opponentUserView, -translationAnimX)
        }
        AppMethodBeat.o(29609)
    }

    /**
     * ui旋转时的移动效果
     */
    private fun startRotationAnim(userView: ViewGroup?, offSetX: Float) {
        // Applies the offset instantly with no animation. Details are made INVISIBLE, not GONE, so
        // the panel keeps its size while offset. Only the opponent panel's ring spins: one turn
        // per 1800 ms, looping until cancelled.
        AppMethodBeat.i(29626)
        userView?.apply {
            this.translationX = offSetX
            findViewById<QDUITagView>(R.id.tvTag).apply {
                visibility = View.INVISIBLE
            }
            findViewById<TextView>(R.id.tvUserName).apply {
                visibility = View.INVISIBLE
            }
            findViewById<QDUIButton>(R.id.qdBtnBook).apply {
                visibility = View.INVISIBLE
            }
            findViewById<TextView>(R.id.tvTime).apply {
                visibility = View.INVISIBLE
            }
            if (isOpponent(this)) {
                findViewById<ImageView>(R.id.ivRingBg).apply {
                    setImageResource(R.drawable.qs)

                    rotationAnim = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).apply {
                        duration = 1800
                        repeatCount = ValueAnimator.INFINITE
                        repeatMode = ValueAnimator.RESTART
                    }
                    rotationAnim?.apply {
                        start()
                    }
                }
            }
        }
        AppMethodBeat.o(29626)
    }

    /**
     * ui移动动画
     */
    fun startTranslationAnim(leftUserInfo: ReadTimeMainPageEntity.ReadPKBean.UserInfoBean?, rightUserInfo: ReadTimeMainPageEntity.ReadPKBean.UserInfoBean?) {
        // Expects startRotationAnim() to have offset the panels; the self panel gets leftUserInfo
        // and the opponent panel rightUserInfo.
        AppMethodBeat.i(29647)
        startTranslationAnim(selfUserView, leftUserInfo)
        startTranslationAnim(opponentUserView, rightUserInfo)
        AppMethodBeat.o(29647)
    }

    /**
     * ui移动动画
     */
    private fun startTranslationAnim(userView: ViewGroup?, drawData: ReadTimeMainPageEntity.ReadPKBean.UserInfoBean?) {
        // Stops the spin, loads the real avatar and slides the panel from its current offset to 0
        // over 300 ms. Only the self panel has an end callback: it rebinds with dataBean's
        // winStatus and the td tint, shows the bottom button, and pops the tag from double size to
        // normal with deceleration.
        AppMethodBeat.i(29680)
        userView?.apply {
            stopRotationAnim()
            drawData?.run {
                findViewById<QDUIProfilePictureView>(R.id.ivUserIcon).apply {
                    setProfilePicture(userIcon)
                    loadPicture(frameId, frameUrl)
                }
            }
            val translationTo = 0f
            val translationAni = ObjectAnimator.ofFloat(this, "translationX", this.translationX, translationTo).apply {
                duration = 300
            }

            if (isSelf(this)) {
                translationAni.doOnEnd {
                    bindUserView(this, drawData, dataBean?.winStatus ?: 0, R.color.td)
                    qdButtonBottom.visibility = View.VISIBLE
                    findViewById<QDUITagView?>(R.id.tvTag)?.apply {
                        val scaleXAni = ObjectAnimator.ofFloat(this, "scaleX", 2f, 1f)
                        val scaleYAni = ObjectAnimator.ofFloat(this, "scaleY", 2f, 1f)
                        AnimatorSet().let {
                            it.interpolator = DecelerateInterpolator()
                            it.playTogether(scaleXAni, scaleYAni)
                            it.duration = 300
                            it.start()
                        }
                    }
                }
            }
            translationAni.start()
        }
        AppMethodBeat.o(29680)
    }

}
