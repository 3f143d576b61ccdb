/*
 * Shows the playing state of a live room on top of the video: the anchor header, an optional
 * draggable ad, a chat list, a queue of arrival banners and two ways to send praise. Praise comes
 * from the praise button and from taps after a double tap on the view itself. Both paths share
 * mCurrentPraiseCount, mPraiseMills and mPraiseTotalCount, and hand the batched count to
 * mViewEvent through praiseStatusCheckRunnable on mHandler. Incoming room messages enter through
 * the public handle methods, which add chat rows to IMMsgView, animate hearts, raise counters or
 * queue joiners for showComeIn. initView must run before those handlers, since it wires the list,
 * the listeners and the first showComeIn call.
 */
package com.jaltelio.QDReader.live.ui.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.popupwindow.PopupItem
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.NotchHelper
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.live.R
import com.jaltelio.QDReader.live.entity.AudienceInfo
import com.jaltelio.QDReader.live.entity.MsgWrapper
import com.jaltelio.QDReader.live.ui.views.like.TCHeartLayout
import com.jaltelio.QDReader.live.utils.LiveUtils
import com.ixlefen.component.imageloader.YWImageLoader
import org.json.JSONObject
import java.util.Random
import java.util.concurrent.LinkedBlockingQueue

/**
 * initView reads roomInfo for the header, ad and counters, and sends every user action outward
 * through mViewEvent, so both should be set before it runs.
 */
class LivePlayingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseLiveView(context, attrs, defStyleAttr) {
    // 点赞相关
    private var mCurrentPraiseCount = 0
    /**
     * The touch handler also uses this value as a throttle: a double-tap-mode tap less than 120 ms
     * after the latest counted praise is dropped.
     */
    private var mPraiseMills = 0L// 上一次点的时间(毫秒），方便处理小于1S的情况
    /**
     * The index of the last middle heart picked. It starts at 0, so the first heart is never
     * heart_0, because a roll of 0 is bumped to 1.
     */
    private var preRandomIndex = 0
    /**
     * The five images that showMiddlePraiseAnimation chooses from. The modulo arithmetic there
     * adapts to this size.
     */
    private val middleHeartRes = arrayListOf(
            R.drawable.heart_0,
            R.drawable.heart_1,
            R.drawable.heart_2,
            R.drawable.heart_3,
            R.drawable.heart_4)

    /**
     * Set by a detected double tap. While it is true, every single tap on the view counts as
     * praise, until the runnable clears it after 1000 ms with no taps.
     */
    private var isInDoubleClick = false

    // 进入直播间业务相关
    private val audienceJoinQueue = LinkedBlockingQueue<AudienceInfo>()
    /**
     * True while a showComeIn chain is running. It stops handleAudienceJoinMsg from starting a
     * second chain that would shorten each banner's display time.
     */
    private var hasAudience = false

    /**
     * The last keyboard height of 200 or less passed to onKeyBoardShow. It is added back when the
     * content is lifted for the keyboard.
     */
    private var navigationHeight = 0

    // 展示的点赞总数
    private var mPraiseTotalCount = 0L

    /**
     * True only while the ad was shown and not closed, so keyboard handling restores the ad only
     * in that case.
     */
    private var adVisible = false

    /**
     * Runs only the praise runnable. onDetachedFromWindow clears it, but callbacks scheduled with
     * View.postDelayed do not go through it.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Praise taps are batched: the count gathered since the last report is sent in one
     * onPraiseClick only once at least 1000 ms have passed since the latest tap. Then the count
     * resets and double-tap mode ends, so later touches stop counting as praise. A run that fires
     * while taps are still arriving takes the else branch and sends nothing.
     */
    private val praiseStatusCheckRunnable: () -> Unit = {
        if ((SystemClock.uptimeMillis() - mPraiseMills) >= 1000) {//判断是否还在双击
            // When mViewEvent is null the batch is lost, but the count and the mode still reset.
            mViewEvent?.onPraiseClick(mCurrentPraiseCount)
            mCurrentPraiseCount = 0
            isInDoubleClick = false
        } else {//还在双击范围中
            Logger.e("lv", "\u5c0f\u4e8e1\u79d2\uff0c\u8bf4\u660e\u6709\u65b0\u7684\u4e00\u6b21\u70b9\u51fb\u5230\u6765\u4e86\uff0c\u4e0d\u7528\u53d1\u9001\u70b9\u8d5e\u8bf7\u6c42")
        }
    }

    /**
     * Built on first access, when initView passes it to IMMsgView. The notice row therefore
     * reflects roomInfo as it is at that moment.
     */
    val dataList: MutableList<MsgWrapper> by lazy {
        getInitMsgList()
    }

    //region 私有方法 initMsgList,showComeIn,showMiddlePraiseAnimation,showOpDialog,showPraiseButtonAnimation,updateTotalPraiseView,vibrate
    private fun getInitMsgList(): MutableList<MsgWrapper> {
        // Holds at most one seed row: the room notice as msgType 4, credited to the anchor's id
        // and nickname, and only when the notice is not blank.
        val infoList = mutableListOf<MsgWrapper>()
        if (!StringUtils2.isBlank(roomInfo?.Notice)) {
            val noticeMsg = MsgWrapper().apply {
                msgType = 4
                userId = roomInfo?.UserId ?: ""
                userName = roomInfo?.AnchorNickName ?: ""
                text = roomInfo?.Notice ?: ""
            }
            infoList.add(noticeMsg)
        }
        return infoList
    }


    /**
     * Shows joiners one at a time. Each call pops a name, slides the banner in and schedules
     * itself again. A call that finds the queue empty hides the banner and clears hasAudience,
     * which ends the chain.
     */
    private fun showComeIn() {
        if (audienceJoinQueue.size == 0) {
            hasAudience = false
            // 动画消失
            if (findViewById<QDUIRoundLinearLayout>(R.id.flComeIn).visibility == View.VISIBLE) {
                findViewById<QDUIRoundLinearLayout>(R.id.flComeIn).visibility = View.GONE
                val animation = TranslateAnimation(1, 0f, 1, 0f, 1, 0f, 1, -1f)
                animation.duration = 300L
                findViewById<QDUIRoundLinearLayout>(R.id.flComeIn).startAnimation(animation)
            }
        } else {
            hasAudience = true
            // 动画动画显示
            val audienceInfo = audienceJoinQueue.poll()
            findViewById<TextView>(R.id.tvComeInMsg).text = audienceInfo.NickName
            // 先显示
            findViewById<QDUIRoundLinearLayout>(R.id.flComeIn).visibility = View.VISIBLE
            // Cancels a slide still running for the previous name, so each name starts its own
            // entry animation.
            findViewById<QDUIRoundLinearLayout>(R.id.flComeIn).clearAnimation()
            val animation = TranslateAnimation(1, -1f, 1, 0f, 1, 0f, 1, 0f)
            animation.duration = 300L
            findViewById<QDUIRoundLinearLayout>(R.id.flComeIn).startAnimation(animation)
            // 排队较多时1.5s，否则3s 后显示下一个
            val delayTime = if (audienceJoinQueue.size > 10) 1500L else 3000L
            // This uses View.postDelayed, not mHandler, so the chain is scheduled independently of
            // the praise runnable.
            postDelayed({
                showComeIn()
            }, delayTime)
        }
    }

    /**
     * 展示中间点赞动画
     */
    private fun showMiddlePraiseAnimation(event: MotionEvent, praiseCount: Int) {
        val container = findViewById<FrameLayout>(R.id.middleHeartLayout)

        // 根据随机数生成一个爱心
        val random = Random()
        // nextInt(100) gives 0..99, and 100 divides evenly by 5, so each of the five images is
        // equally likely.
        var index = random.nextInt(100) % middleHeartRes.size

        // 如果和上一次的相同，就换成下一个
        if (index == preRandomIndex) {
            // Prevents the same image twice in a row: a repeat of 4 becomes (4+1)%5 = 0.
            index += 1
            index %= middleHeartRes.size
        }
        preRandomIndex = index
        val res = middleHeartRes[index]

        val view = ImageView(container.context)
        view.setImageResource(res)

        // The heart is a 72 dp square with its bottom edge at the tap and its center on the tap x.
        // At 3x density, a tap at (300, 500) px gives a 216 px square with topMargin 284 and
        // leftMargin 192.
        val layoutParams = FrameLayout.LayoutParams(72.intToPixels(), 72.intToPixels())
        layoutParams.topMargin = (event.y - 72.intToPixels()).toInt()
        layoutParams.leftMargin = (event.x - 72.intToPixels() / 2).toInt()

        container.addView(view, layoutParams)

        // The timeline runs for 120 ms popping in (scale and alpha from 0 to 1, tilt to 10
        // degrees), then 240 ms swinging to -10, then 120 ms back to 0, then 540 ms fading out,
        // 1020 ms in all.
        val objectAnimator1 = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.0f)
        val objectAnimator2 = ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1.0f)
        val objectAnimator3 = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f)
        val objectAnimator4 = ObjectAnimator.ofFloat(view, "rotation", 0f, 10f)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(objectAnimator1, objectAnimator2, objectAnimator3, objectAnimator4)
        animatorSet.duration = 120

        val objectAnimator5 = ObjectAnimator.ofFloat(view, "rotation", 10f, -10f)
        objectAnimator5.duration = 240
        val objectAnimator6 = ObjectAnimator.ofFloat(view, "rotation", -10f, 0f)
        objectAnimator6.duration = 120

        val objectAnimator7 = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0f)
        objectAnimator7.duration = 540

        val animatorSet2 = AnimatorSet()
        animatorSet2.playSequentially(animatorSet, objectAnimator5, objectAnimator6, objectAnimator7)
        animatorSet2.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // Removes the heart when its animation ends, so rapid tapping does not pile up
            // finished ImageViews in the container.
            override fun onAnimationEnd(animation: Animator?) {
                container.findViewById<FrameLayout>(R.id.middleHeartLayout).removeView(view)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        animatorSet2.start()

        // 连击数达到条件时在点击位置上方展示+N
        if (praiseCount >= 10 && praiseCount % 5 == 0) {
            val textView = TextView(container.context)
            textView.text = "+$praiseCount"
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.intToPixels().toFloat())
            textView.gravity = Gravity.CENTER_HORIZONTAL
            FontHelper.applyTypeface(textView)
            textView.setTextColor(getThemeColor(R.color.yellow_50))
            val layoutParams2 = FrameLayout.LayoutParams(100.intToPixels(), 24.intToPixels())
            // The 24 dp label box starts 82 dp above the tap and drifts up another 12 dp while
            // fading in.
            layoutParams2.topMargin = (event.y - 12.intToPixels() - 70.intToPixels()).toInt()
            layoutParams2.leftMargin = (event.x - 100.intToPixels() / 2).toInt()


            container.addView(textView, layoutParams2)

            val objectAnimator4 = ObjectAnimator.ofFloat(textView, "translationY", 0.0f, -12.intToPixels().toFloat())
            val objectAnimator5 = ObjectAnimator.ofFloat(textView, "alpha", 0.0f, 1f)
            val animatorSet3 = AnimatorSet()
            animatorSet3.playTogether(objectAnimator4, objectAnimator5)
            animatorSet3.duration = 120

            // An alpha from 1 to 1 acts as a 240 ms hold between the 120 ms fade-in and the 120 ms
            // fade-out.
            val objectAnimator6 = ObjectAnimator.ofFloat(textView, "alpha", 1.0f, 1.0f)
            objectAnimator6.duration = 240
            val objectAnimator7 = ObjectAnimator.ofFloat(textView, "alpha", 1f, 0f)
            objectAnimator7.duration = 120

            val animatorSet4 = AnimatorSet()
            animatorSet4.playSequentially(animatorSet3, objectAnimator6, objectAnimator7)
            animatorSet4.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    container.findViewById<FrameLayout>(R.id.middleHeartLayout).removeView(textView)

                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {

                }
            })
            animatorSet4.start()
        }
    }

    /**
     * Builds the long-press menu for the chat row at position. Tags "0", "1" and "2" map to
     * forbid, report and delete in the click listener below.
     */
    private fun showOpDialog(anchor: View, position: Int) {
        val items: MutableList<PopupItem> = ArrayList()
        val msgWrapper = findViewById<IMMsgView>(R.id.rvMsg).getData()[position]

        // Forbid is offered only when the room allows forbidding and the row's userId differs from
        // roomInfo.UserId.
        val isSelf = msgWrapper.userId == roomInfo?.UserId

        if ((roomInfo?.CanForbid ?: 0) == 1 && !isSelf) {
            val item0 = PopupItem.createIconItem(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_jingyan, R.color.onImage_bw_white), getStringById(R.string.live_forbidden))
            item0.tag = "0"
            items.add(item0)
        }

        // Report is added with no condition, so the menu always has at least this item.
        val item1 = PopupItem.createIconItem(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_jubao, R.color.onImage_bw_white), getStringById(R.string.live_report))
        item1.tag = "1"
        items.add(item1)

        if ((roomInfo?.CanDeleteMsg ?: 0) == 1) {
            val item2 = PopupItem.createIconItem(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_shanchu, R.color.onImage_bw_white), getStringById(R.string.live_delete))
            item2.tag = "2"
            items.add(item2)
        }

        if (items.size == 0) {
            return
        }

        val popupWindow = QDUIPopupWindow.Builder(context)
                .setItemList2(items)
                .setDividerEnabled(false)
                .setTheme(1)
                .setBackgroundColor(getThemeColor(R.color.gray_800))
                .setTextColor(getThemeColor(R.color.onImage_bw_white))
                .setDirection(1)
                .setItemClickListener (object : QDUIPopupWindow.OnItemClickListener {
                    override fun onItemClick(window: QDUIPopupWindow?, popupItem: PopupItem, itemPosition: Int): Boolean {
                        val tag = popupItem.tag
                        if ("0" == tag) {
                            // msgWrapper is captured when the menu is built, so the action targets
                            // that row even if the list changes while the menu is open.
                            mViewEvent?.onForbidden(context, msgWrapper.userId ?: "")
                        } else if ("1" == tag) {
                            mViewEvent?.onReport(context, roomInfo?.RoomId ?: "", msgWrapper.userId ?: "")
                        } else if ("2" == tag) {
                            mViewEvent?.onDeleteComment(context, roomInfo?.RoomId ?: "", msgWrapper.userId ?: "", msgWrapper.uuid ?: "")
                        }
                        return false
                    }
                }).build()
        popupWindow.showAbove(anchor)
    }

    /**
     * 点赞按钮点击放大功能
     */
    private fun showPraiseButtonAnimation() {
        // Pulses the button from 1.0 to 1.2 and back to 1.0 on both axes over 200 ms.
        val view = findViewById<ImageView>(R.id.ivPraise)
        val objectAnimator1 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.2f, 1.0f)
        val objectAnimator2 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.2f, 1.0f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(objectAnimator1, objectAnimator2)
        animatorSet.setDuration(200).start()
    }

    /**
     *  是否展示消息右上角的 新消息提示条
     */
    private fun updateNewMsgView(isFromRefresh: Boolean = false) {
        // The banner is hidden after a refresh action or when the list is already at the bottom.
        // Otherwise it shows, and tapping it resumes auto-scroll and jumps to the newest row.
        if (isFromRefresh || findViewById<IMMsgView>(R.id.rvMsg).isScrollToBottom()) {
            findViewById<QDUIRoundLinearLayout>(R.id.layoutNewMsgNotice).visibility = View.GONE
        } else {
            findViewById<QDUIRoundLinearLayout>(R.id.layoutNewMsgNotice).visibility = View.VISIBLE
            findViewById<QDUIRoundLinearLayout>(R.id.layoutNewMsgNotice).setOnClickListener {
                findViewById<QDUIRoundLinearLayout>(R.id.layoutNewMsgNotice).visibility = View.GONE
                // 滚到最新位置
                findViewById<IMMsgView>(R.id.rvMsg).manualPauseScroll = false
                findViewById<IMMsgView>(R.id.rvMsg).scrollToBottom()
            }
        }
    }

    /**
     * ☝来赞总数
     */
    private fun updateTotalPraiseView() {
        // A total of zero, or below zero, hides the counter pill instead of showing 0.
        if (mPraiseTotalCount > 0) {
            findViewById<QDUIRoundLinearLayout>(R.id.layoutPraiseCount).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPraiseCount).text = LiveUtils.getLiveWatchCount(mPraiseTotalCount.toLong())
        } else {
            findViewById<QDUIRoundLinearLayout>(R.id.layoutPraiseCount).visibility = View.GONE
        }
    }

    /**
     * 触发震动
     */
    private fun vibrate() {
        // A 50 ms buzz. On API 26 and later, the amplitude 50 is on the 1–255 scale; older
        // versions take only the duration.
        val mVibrator = mContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mVibrator.vibrate(VibrationEffect.createOneShot(50, 50))
        } else {
            mVibrator.vibrate(50)
        }
    }

    // endregion

    override fun getLayout(): Int {
        return R.layout.layout_live_playing_view
    }

    /**
     * Wires the whole view once. Each call to this method sets the listeners again and starts
     * another showComeIn call.
     */
    override fun initView() {
        val activity = mContext as? Activity

        activity?.let {
            // A notched screen uses the notch's top inset as top padding; other screens use a
            // fixed 16 dp.
            if (NotchHelper.hasNotch(it)) {
                NotchHelper.getNotchInsets(it)?.let {
                    val rect = it
                    findViewById<RelativeLayout>(R.id.rlContent).setPadding(0, rect.top, 0, 0)
                }
            } else {
                findViewById<RelativeLayout>(R.id.rlContent).setPadding(0, 16.intToPixels(), 0, 0)
            }
        }

        roomInfo?.let { info ->
            YWImageLoader.loadCircleCrop(findViewById<ImageView>(R.id.ivAnchor), info.HeadImage, R.drawable.user_default, R.drawable.user_default)
            // The ad appears only when there is an image URL. Its exposure is tracked once here,
            // and clicks are tracked in the listener.
            if (info.Adv?.Image?.isNotEmpty() == true) {
                adVisible = true
                findViewById<DragAdvView>(R.id.dragAdView).visibility = View.VISIBLE
                findViewById<DragAdvView>(R.id.dragAdView).setImageData(info.Adv?.Image ?: "", info.Adv?.ActionUrl)
                AutoTracker.track(AutoTrackerItem.Builder()
                        .setPn("LivePlayingView")
                        .setPdt("55")
                        .setCol("zhiboad")
                        .setDt("5")
                        .setDid(info.Adv?.ActionUrl + "")
                        .setEx2(info.Adv?.PositionMark)
                        .setPdid(info.RoomId)
                        .buildCol())
            }
            // The listener is set whether or not the ad is shown. Closing the ad clears adVisible,
            // so keyboard handling will not bring it back.
            findViewById<DragAdvView>(R.id.dragAdView).eventListener = object : DragAdvView.EventListener {
                override fun adClick(actionUrl: String?) {
                    mViewEvent?.onAdClick(mContext, actionUrl)
                    AutoTracker.track(AutoTrackerItem.Builder()
                            .setPn("LivePlayingView")
                            .setPdt("55")
                            .setBtn("dragAdView")
                            .setCol("zhiboad")
                            .setDt("5")
                            .setDid(info.Adv?.ActionUrl + "")
                            .setEx2(info.Adv?.PositionMark)
                            .setPdid(info.RoomId)
                            .buildClick())
                }

                override fun closeClick() {
                    findViewById<DragAdvView>(R.id.dragAdView).visibility = View.GONE
                    adVisible = false
                }
            }

            findViewById<TextView>(R.id.tvAnchorName).text = info.AnchorNickName
            findViewById<TextView>(R.id.tvWatchCount).text = resources.getString(R.string.live_guankan, LiveUtils.getLiveWatchCount(info.ShowCount))
            // The follow button shows only when the user does not follow yet and the anchor can be
            // followed. followAnchor refreshes this later.
            findViewById<QDUIButton>(R.id.btnFollow).visibility = if (info.IsFollow == 0 && info.CanBeFollowed == 1) View.VISIBLE else View.GONE
            // Seeds the local total from the room. Taps add to it, and handlePraiseMsg may only
            // raise it.
            mPraiseTotalCount = info.LikeCount.toLong() // 设置总数

            updateTotalPraiseView() // 总数显示

            findViewById<ImageView>(R.id.ivBookRec).visibility = if (info.ShowRecBooks == 1) View.VISIBLE else View.GONE
            findViewById<QDUIRoundLinearLayout>(R.id.llBookRec).visibility = if (info.ShowRecBooks == 1) View.VISIBLE else View.GONE
        }

        findViewById<QDUIButton>(R.id.btnFollow).setOnClickListener {
            mViewEvent?.onFollowClick(this, roomInfo?.SessionId)
        }

        findViewById<ImageView>(R.id.ivBookRec).setOnClickListener {
            mViewEvent?.onBookRecClick(mContext, roomInfo?.RoomId ?: "", roomInfo?.SessionId ?: 0)
        }

        findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            mViewEvent?.onShareClick("ivShare", context, roomInfo?.Share)
        }

        // Button praise counts each tap without the 120 ms throttle or vibration used for screen
        // taps. Taps at 0, 300 and 600 ms leave a count of 3, which the runnable reports at about
        // 1600 ms, once 1000 ms have passed since the last tap.
        findViewById<ImageView>(R.id.ivPraise).setOnClickListener {
            mCurrentPraiseCount++
            mPraiseMills = SystemClock.uptimeMillis()

            if (mCurrentPraiseCount > 0) {
                showPraiseButtonAnimation() // 点赞动画
                findViewById<TCHeartLayout>(R.id.heartLayout).addFavor()
            }
            mPraiseTotalCount++ // 普通点击，点两次，就是mPraiseTotalCount++两次
            updateTotalPraiseView()// 点赞总数
            mHandler.removeCallbacks(praiseStatusCheckRunnable)
            mHandler.postDelayed(praiseStatusCheckRunnable, 1000)
        }

        findViewById<QDUIRoundLinearLayout>(R.id.llBookRec).setOnClickListener {
            mViewEvent?.onBookRecClick(mContext, roomInfo?.RoomId ?: "", roomInfo?.SessionId ?: 0)
        }

        findViewById<QDUIRoundFrameLayout>(R.id.flInput).setOnClickListener {
            mViewEvent?.onSendMsg(mContext)
        }

        findViewById<ImageView>(R.id.ivAnchor).setOnClickListener { view ->
            mViewEvent?.onAuthorIvClick(mContext, roomInfo?.AnchorUserId ?: 0)
        }

        // The callback's actionType decides the branch: 1 opens the row menu, 2 shares and 3
        // refreshes the new-message banner. Types 1 and 2 ask for login first.
        findViewById<IMMsgView>(R.id.rvMsg).init(dataList) { actionType, view, position ->
            when (actionType) {
                1 -> {
                    if (mViewEvent?.hasLogin() == true) {
                        // 仅文本消息可弹出操作框
                        if (findViewById<IMMsgView>(R.id.rvMsg).getData()[position]?.msgType == 1) {
                            showOpDialog(view, position)
                            // Auto-scroll stays paused while the user acts on a row. Tapping the
                            // new-message banner or calling scrollIMMsgToBottom resumes it.
                            findViewById<IMMsgView>(R.id.rvMsg).manualPauseScroll = true
                        }
                    } else {
                        mViewEvent?.onLogin()
                    }
                }
                2 -> {
                    if (mViewEvent?.hasLogin() == true) {
                        mViewEvent?.onShareClick("rvMsg", context, roomInfo?.Share)
                        findViewById<IMMsgView>(R.id.rvMsg).manualPauseScroll = true
                    } else {
                        mViewEvent?.onLogin()
                    }
                }
                3 -> {
                    // 新消息提示条
                    updateNewMsgView(true)
                }
            }
        }

        /**
         * 点赞动画
         */
        this@LivePlayingView.setOnTouchListener(OnDoubleClickListener { isDouble, event ->
            if (isDouble) {
                Logger.e("LivePlayingView", "\u53cc\u51fb\u4e8b\u4ef6")
                // The first tap of a pair counts nothing, because the mode is off and isDouble is
                // false. The second tap turns the mode on and counts at once, and single taps keep
                // counting until 1 s of quiet.
                isInDoubleClick = true
            }

            if (isInDoubleClick) {
                // Taps at 1000 and 1080 ms: the second is ignored and does not refresh
                // mPraiseMills. Because the button shares mPraiseMills, a button tap also holds
                // off screen taps for 120 ms.
                if (SystemClock.uptimeMillis() - mPraiseMills < 120) {
                    return@OnDoubleClickListener
                }
                mCurrentPraiseCount++
                mPraiseMills = SystemClock.uptimeMillis()

                if (mCurrentPraiseCount > 0) {
                    showMiddlePraiseAnimation(event, mCurrentPraiseCount)// 点击区域点赞动画
                    findViewById<TCHeartLayout>(R.id.heartLayout).addFavor()// 点赞上飘动画
                    vibrate() // 震动提示
                }
                // Local totals rise at once, before the server confirms, and the batch count goes
                // out later through the runnable.
                mPraiseTotalCount++
                updateTotalPraiseView() // 点赞总数
                mHandler.removeCallbacks(praiseStatusCheckRunnable)
                mHandler.postDelayed(praiseStatusCheckRunnable, 1000)
            }
        })

        // With an empty queue this call only clears hasAudience. It makes sure the first join
        // message starts a chain.
        showComeIn()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops a pending praise report, so a batch gathered less than 1 s before detaching is
        // never sent.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Reads deleteUUID from the JSON payload and removes that row. A malformed payload is logged
     * and leaves uuid blank, so nothing is removed.
     */
    fun handleDeleteMsg(userInfo: AudienceInfo, message: String?) {
        var uuid = ""
        try {
            val msg = JSONObject(message)
            uuid = msg?.optString("deleteUUID", "") ?: ""
        } catch (e: Exception) {
            Logger.exception(e)
        }
        if (!uuid.isBlank()) {
            findViewById<IMMsgView>(R.id.rvMsg).removeMsg(uuid)
        }
    }

    fun handleDashangMsg(userInfo: AudienceInfo, message: String?) {
    }

    fun handleGuanzhuMsg(userInfo: AudienceInfo, message: String?) {
        // Adds a msgType 2 row. The new-message banner check runs 200 ms later through
        // View.postDelayed.
        findViewById<IMMsgView>(R.id.rvMsg).addNewMsg(2, userInfo, message, "")
        postDelayed({
            updateNewMsgView()
        }, 200)
    }

    fun handleTextMsg(userInfo: AudienceInfo, message: String?, uuid: String?) {
        // Text rows carry the server uuid, which handleDeleteMsg and the delete menu item use to
        // find them.
        findViewById<IMMsgView>(R.id.rvMsg).addNewMsg(1, userInfo, message, uuid)
        postDelayed({
            updateNewMsgView()
        }, 200)
    }

    fun handleShareMsg(userInfo: AudienceInfo, message: String?) {
        findViewById<IMMsgView>(R.id.rvMsg).addNewMsg(3, userInfo, message, "")
        postDelayed({
            updateNewMsgView()
        }, 200)
    }

    /**
     * Plays one rising heart per praise in the payload and only raises the displayed total. With a
     * local total of 120, a server total of 100 keeps 120 and 150 sets 150. A parse failure leaves
     * both values 0, so only the counter refresh runs.
     */
    fun handlePraiseMsg(userInfo: AudienceInfo, message: String?) {
        var count = 0
        var totalCount = 0L
        try {
            val msg = JSONObject(message)
            count = msg.optInt("praiseCount")
            totalCount = msg.optLong("praiseTotalCount")
        } catch (e: Exception) {
            Logger.exception(e)
        }
        if (count > 0) {
            // 点赞上飘动画
            for (i in 1..count) {
                findViewById<TCHeartLayout>(R.id.heartLayout).addFavor()
            }
            // 不做点赞总数的统计
        }

        if (totalCount > 0 && totalCount > mPraiseTotalCount) {
            mPraiseTotalCount = totalCount
        }
        updateTotalPraiseView() // 点赞总数
    }

    fun handleAudienceJoinMsg(userInfo: AudienceInfo, message: String?) {
        val msg = JSONObject(message)
        val audienceCount = msg.optLong("audienceCount")

        // The viewer count only moves up. A smaller audienceCount than the stored ShowCount is
        // ignored, and a larger one is written back into roomInfo and shown.
        if ((roomInfo?.ShowCount ?: 0) < audienceCount) {
            roomInfo?.ShowCount = audienceCount

            findViewById<TextView>(R.id.tvWatchCount).text = resources.getString(R.string.live_guankan, LiveUtils.getLiveWatchCount(audienceCount))
        }

        // Enqueues the joiner. A new chain starts only when none is running; otherwise the running
        // chain reaches this name in turn.
        audienceJoinQueue.put(userInfo)
        if (!hasAudience) {
            showComeIn()
        }
    }

    fun handleAudienceQuitMsg(userInfo: AudienceInfo, message: String?) {
    }

    fun onKeyBoardShow(onHeight: Int) {
        // A height over 200 counts as the keyboard opening. With h = 900 px, 8 dp = 24 px and a
        // saved navigationHeight of 126, the content moves up by 798 px while the header, the book
        // card and the bottom controls hide.
        if (onHeight > 200) {
            findViewById<RelativeLayout>(R.id.rlContent).translationY = -(onHeight + 8.intToPixels()).toFloat() + navigationHeight
            findViewById<QDUIRoundLinearLayout>(R.id.llBookRec).visibility = View.GONE
            findViewById<FrameLayout>(R.id.flHead).visibility = View.GONE
            findViewById<LinearLayout>(R.id.flBottomControl).visibility = View.INVISIBLE
            if (adVisible) {
                findViewById<DragAdvView>(R.id.dragAdView).visibility = View.GONE
            }
        } else {
            // Smaller values are taken as the bottom inset with the keyboard closed. They are kept
            // for the next lift, and the layout is restored.
            this.navigationHeight = onHeight
            findViewById<RelativeLayout>(R.id.rlContent).translationY = 0f
            findViewById<QDUIRoundLinearLayout>(R.id.llBookRec).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.flHead).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.flBottomControl).visibility = View.VISIBLE
            if (adVisible) {
                findViewById<DragAdvView>(R.id.dragAdView).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Clears the manual pause first, so the list keeps following new rows after the jump.
     */
    fun scrollIMMsgToBottom() {
        findViewById<IMMsgView>(R.id.rvMsg).manualPauseScroll = false
        findViewById<IMMsgView>(R.id.rvMsg).scrollToBottom(true)
    }

    /**
     * Called after a follow change. It re-reads IsFollow, so the button hides once following and
     * shows again otherwise.
     */
    override fun followAnchor() {
        roomInfo?.let { info ->
            findViewById<QDUIButton>(R.id.btnFollow).visibility = if (info.IsFollow == 1) View.GONE else View.VISIBLE
        }
    }

    // 双击回调事件
    open class OnDoubleClickListener(val mCallback: (Boolean, MotionEvent) -> Unit) : View.OnTouchListener {
        /**
         * Counts ACTION_DOWN events in pairs. A second down within 800 ms of the first is a
         * double, and the counter resets. Otherwise the second becomes the new first: downs at 0
         * and 900 ms are not a double, but a third at 1200 ms is.
         */
        private val totalTime = 800//连续点击的总时间间隔
        private var firstClick = 0L //第一次点击的时间
        private var secondClick = 0L//第二次点击的时间
        private var count = 0//点击的次数

        /**
         * Returns true for every event, so once the view gets a gesture it claims it and keeps
         * receiving its events.
         */
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                count++
                var isDoubleClick = false// 发生了双击事件
                if (1 == count) {
                    firstClick = System.currentTimeMillis()
                } else if (2 == count) {
                    secondClick = System.currentTimeMillis()
                    if (secondClick - firstClick < totalTime) {//判断第二次点击时间是否在设定的连续时间范围内
                        isDoubleClick = true
                        count = 0
                        firstClick = 0L
                    } else {
                        firstClick = secondClick
                        count = 1
                    }
                    secondClick = 0L
                }
                // The callback fires on every ACTION_DOWN, with true only for the down that
                // completes a pair, so callers see single taps too.
                if (!isDoubleClick) {
                    mCallback(false, event)
                } else {
                    mCallback(true, event)
                }
            }
            return true
        }
    }
}
