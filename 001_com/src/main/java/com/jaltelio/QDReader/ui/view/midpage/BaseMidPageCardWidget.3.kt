package com.jaltelio.QDReader.ui.view.midpage

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.popupwindow.PopupItem
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.bus.event.TimedParam
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.SystemUiUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.MidPageDanmuku
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.util.QDForbidUtil
import com.jaltelio.component.danmaku.DanmakuListener
import com.jaltelio.component.danmaku.DanmakuViewBuilder
import com.jaltelio.component.danmaku.IconTextDanmakuPainter
import com.jaltelio.component.danmaku.YWDanmakuView
import com.jaltelio.component.danmaku.controller.DanmakuController
import com.jaltelio.component.danmaku.mode.IDanmakus
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.widget.PlayableWidget
import java.util.HashMap

/**
 * Mid-page card widget that adds a danmaku layer, a danmaku count button and a per-danmaku action
 * popup. context, widgetBean, danmakuContainer and danmakuHandler must be set before
 * addDanmakuView runs, or the lateinit access throws.
 */
open class BaseMidPageCardWidget : PlayableWidget(), View.OnClickListener {
    protected lateinit var context: Context
    protected lateinit var activity: View
    lateinit var danmakuContainer: FrameLayout
    protected lateinit var danmakuBreathPAGView: PAGWrapperView

    private var cardAdapterHeight = 0


    protected lateinit var widgetBean: YWMidPageModel.MidPageItem.Widget

    private var isExpanded: Boolean = false
    private var mDanmakuView: YWDanmakuView? = null
    private var danmakuCountView: View? = null
    private var danmakuNumberBtn: Button? = null

    lateinit var danmakuHandler: Handler
    var showDanmaku: Runnable? = null

    /**
     * Single taps are reported only once confirmed, so the first tap of a double tap never also
     * fires onSingleClick.
     */
    private inner class CardGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(event: MotionEvent?): Boolean {
            // Each AppMethodBeat.i call is paired with an o call using the same id, so any new
            // return path must call o too.
            AppMethodBeat.i(28807)
            onDoubleClick()
            val onDoubleTap = super.onDoubleTap(event)
            AppMethodBeat.o(28807)
            return onDoubleTap
        }

        override fun onSingleTapConfirmed(event: MotionEvent?): Boolean {
            AppMethodBeat.i(28811)
            onSingleClick()
            val onSingleTapConfirmed = super.onSingleTapConfirmed(event)
            AppMethodBeat.o(28811)
            return onSingleTapConfirmed
        }
    }

    // Builds the danmaku view, its count button and the tap menu for reporting, forbidding or deleting a danmaku.
    @SuppressLint("UseSparseArrays")
    private fun addDanmakuView() {
        // The caller must have loaded widgetBean and created danmakuHandler first, because this
        // reads both.
        AppMethodBeat.i(30336)
        val overlappingEnablePair: MutableMap<Int, Boolean> = HashMap()
        overlappingEnablePair[1] = true
        overlappingEnablePair[5] = false

        val builder = DanmakuViewBuilder(context)
        builder.withMaximumLines(DensityUtil.dpToPx(4f))
        builder.withTextScaleX(1f)
        builder.withTextScaleY(1f)
        builder.withOverlapping(true)
        builder.withCacheStuffer(IconTextDanmakuPainter(context))
        builder.withOverlappingPairs(overlappingEnablePair)
        mDanmakuView = builder.build()
        mDanmakuView?.apply {
            startDanmaku()
        }

        mDanmakuView?.setOnDanmakuClickListener(object : DanmakuController.DanmakuClickListener {
            override fun onDanmakuClick(danmakus: IDanmakus?): Boolean {
                AppMethodBeat.i(28735)
                // When several danmakus are hit, only the last one drives the popup. With no hit,
                // nothing is shown and senderId stays 0.
                val danmaku = danmakus?.last()
                val senderId = danmaku?.userId ?: 0L
                danmaku?.let {
                    val builder = QDUIPopupWindow.Builder(context)
                    builder.setAdjustToAnchor(false)
                    builder.setOutsideTouchable2(true)
                    builder.setArrowWidth(DensityUtil.dpToPx(16f))
                    builder.setShowArrow(false)
                    builder.setBackgroundColor(ContextCompat.getColor(context, R.color.z5))
                    val mQdPopupWindow = builder.build()
                    mQdPopupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    mQdPopupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    val view = LayoutInflater.from(context).inflate(R.layout.layout_danmaku_report, null)

                    val text = view.findViewById<TextView>(R.id.tvDanmaku)
                    val reportLayout = view.findViewById<LinearLayout>(R.id.reportLayout)
                    val adminLayout = view.findViewById<RelativeLayout>(R.id.adminLayout)
                    val forbidLayout = view.findViewById<LinearLayout>(R.id.forbidLayout)
                    val deleteLayout = view.findViewById<LinearLayout>(R.id.deleteLayout)
                    val singleDeleteLayout = view.findViewById<LinearLayout>(R.id.singleDeleteLayout)
                    val sendUserNameTv = view.findViewById<TextView>(R.id.sendUserNameTv)
                    val sendUserAvatarIv = view.findViewById<QDUIRoundImageView>(R.id.sendUserAvatarIv)

                    text.text = danmaku.text

                    // The sender details are stored under extra key 9 as a HashMap whose key 9
                    // holds the MidPageDanmuku. Any other shape gives null, which means no name or
                    // avatar, canForbid false and id 0.
                    val extras = danmaku.getExtra(9)
                    val danmuku = if (extras is HashMap<*, *>) {
                        extras[9] as? MidPageDanmuku
                    } else {
                        null
                    }
                    // Only a flag of exactly 1 grants the forbid and delete menu. Any other value,
                    // or a missing danmuku, falls back to report.
                    val canForbid = (if (danmuku?.canForbid == 1) true else false)
                    val danmukuId = danmuku?.id ?: 0L
                    danmuku?.let {//显示发送者名称和头像
                        sendUserNameTv.text = it.nickName
                        YWImageLoader.loadImage(sendUserAvatarIv, it.imgUrl)
                    }

                    //删除提交者自己的弹幕
                    if (senderId == QDUserManager.getInstance().userId) {
                        singleDeleteLayout.visibility = View.VISIBLE
                        adminLayout.visibility = View.GONE
                        reportLayout.visibility = View.GONE
                    } else {
                        //管理员删除弹幕
                        singleDeleteLayout.visibility = View.GONE
                        if (canForbid) {
                            adminLayout.visibility = View.VISIBLE
                            reportLayout.visibility = View.GONE
                        } else {
                            adminLayout.visibility = View.GONE
                            reportLayout.visibility = View.VISIBLE
                        }
                    }

                    //屏蔽
                    forbidLayout.setOnClickListener {
                        QDForbidUtil.forbid(1804, getMBookId(), context, senderId)
                    }

                    //删除
                    deleteLayout.setOnClickListener {
                        // When the MidPageDanmuku extra was missing, the id passed here is 0.
                        deleteDanmaku(danmukuId!!)
                    }

                    //删除
                    singleDeleteLayout.setOnClickListener {
                        deleteDanmaku(danmukuId!!)
                    }

                    //举报
                    reportLayout.setOnClickListener {
                        // Signed-out users are not sent to the report page. The event is posted
                        // instead.
                        if (!QDUserManager.getInstance().isLoggedIn) {
                            BusHolder.getBus().post(TimedParam(183))
                            return@setOnClickListener
                        }
                        if (context is BaseActivity) {
                            (danmaku.getExtra(6))?.let {
                                pauseDanmaku()
                                (context as BaseActivity).openInternalUrl(it.toString())
                            }
                        }
                    }

                    mQdPopupWindow.addItem2(PopupItem.createCustomView(view))
                    if (!mQdPopupWindow.isShowing) {
                        // The popup is shown while non-focusable so it does not take window focus
                        // and disturb the full-screen UI applied above. Focus is then enabled and
                        // pushed with update() so the popup can take input.
                        mQdPopupWindow.isFocusable = false
                        if (context is BaseActivity) {
                            SystemUiUtil.applyFullScreen(mQdPopupWindow.contentView, (context as BaseActivity), (QDReaderUserSetting.getInstance().fullScreen == 1), true)
                        }
                        // The y offset is in dp: 84 when expanded, otherwise margin + half the
                        // slack + 64. For example, margin 10, cardAdapterHeight 300 and card
                        // height 200 give 10 + 50 + 64 = 124. An odd slack is truncated by integer
                        // division.
                        mQdPopupWindow.showAtLocation(getCardAdapterArea(), Gravity.TOP, 0, DensityUtil.dpToPx(if (isExpanded()) 84f else {
                            (getMargin() + (cardAdapterHeight - getCardHeight()) / 2 + 64).toFloat()
                        }))
                        mQdPopupWindow.isFocusable = true
                        mQdPopupWindow.update()
                        // The popup closes by itself after 2000 ms.
                        mQdPopupWindow.scheduleAutoDismiss(2000)
                    }
                }
                AppMethodBeat.o(28735)
                return false
            }

            override fun onViewClick(controller: DanmakuController?): Boolean {
                return false
            }

            override fun onDanmakuLongClick(danmakus: IDanmakus?): Boolean {
                return false
            }
        })

        mDanmakuView?.setDanmakuListener(object : DanmakuListener {
            override fun onPrepared() {
            }

            override fun onPlayEnd() {
                AppMethodBeat.i(28679)
                // The count button returns once playback finishes.
                danmakuCountView?.visibility = View.VISIBLE
                AppMethodBeat.o(28679)
            }

        })

        showDanmaku = Runnable {
            AppMethodBeat.i(28771)
            Logger.d("danmaku", "start danmaku")
            (getMDanmakuView())?.startDanmaku(getCurrentTimeAt())
            sendDanmakuStatus(true)
            getDanmakuList(getMBookId(), getMMidPageId(), getMResourceId(), 3, 0)
            AppMethodBeat.o(28771)
        }

        danmakuCountView = LayoutInflater.from(context).inflate(R.layout.layout_danmaku_count_view, null)
        danmakuNumberBtn = danmakuCountView?.findViewById(R.id.btnDanmakuCount)
        danmakuBreathPAGView = danmakuCountView?.findViewById(R.id.breathPAGView) as PAGWrapperView
        danmakuNumberBtn?.apply {
            val count = widgetBean.data.danmakuCount
            // Zero or negative counts show the fixed label instead of a number.
            val btnText = if (count <= 0) getStringById(R.string.bim) else String.format(getStringById(R.string.aa8), count)
            setText(btnText)
            visibility = View.VISIBLE
        }

        danmakuBreathPAGView?.apply {
            visibility = View.VISIBLE
            setRepeatCount(-1)
            setFilePathAndFlush("pag/danmaku_dot.pag")
        }

        // Only type 22 starts playback on its own, after 1500 ms. Other types wait for the count
        // button.
        if (widgetBean.widgetConfig.type == 22) {
            danmakuHandler.postDelayed(showDanmaku, 1500)
        }
        danmakuNumberBtn?.setOnClickListener(DanmakuCountClickListener(danmakuCountView, this))

        val flContainer = FrameLayout(context)
        flContainer.addView(mDanmakuView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        }
        // The count view is added after the danmaku view, so it is drawn above it in the
        // FrameLayout.
        flContainer.addView(danmakuCountView, lp)
        danmakuContainer.addView(flContainer, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
        AppMethodBeat.o(30336)
    }

}
