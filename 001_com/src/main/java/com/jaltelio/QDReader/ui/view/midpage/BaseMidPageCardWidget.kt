package com.jaltelio.QDReader.ui.view.midpage

import android.content.Context
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIClipContentFrameLayout
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.midpage.action.MidPageUtils
import com.jaltelio.QDReader.framework.widget.media.QDMediaSeekBar
import com.jaltelio.component.danmaku.YWDanmakuView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.widget.PlayableWidget
import io.reactivex.disposables.CompositeDisposable

open class BaseMidPageCardWidget : PlayableWidget(), View.OnClickListener {


    /**
     * Dimensions are converted from dp to pixels once, when the widget is created.
     */
    private val margin = com.ixlefen.midpage.util.DpUtil.dp2px(24)
    private val radius = com.ixlefen.midpage.util.DpUtil.dp2px(16)
    private val topHeight = com.ixlefen.midpage.util.DpUtil.dp2px(68)
    private val bottomHeight = com.ixlefen.midpage.util.DpUtil.dp2px(68)
    private val deviceRadio = 0.5294118f

    private var cardWidth: Int = 0
    private var cardHeight: Int = 0
    protected lateinit var context: Context

    private var cardAdapterWidth: Int = 0
    private var cardAdapterHeight: Int = 0
    private var displayWidth: Int = 0
    private var displayHeight: Int = 0
    private var realDrawWidth: Int = 0
    private var realDrawHeight: Int = 0
    private var isFollowInit = false
    private var isFollow = false
    private var isShowFollow = false
    private var mBookId = 0L
    private var mBookName = ""
    private var mWidgetId = ""
    private var mResourceId = 0L
    private var mCardType = 0
    private var mPostId = 0L
    private var mSubscribeList: CompositeDisposable? = null
    private var isExpanded = false
    private var isSinglePage = false
    private var isWidgetLastTimeVisible = false
    private var isDanmakuSwitch = true
    private var isDanmakuResumed = false
    private var mLastGetDanmakuTime = 0L
    private var activityLink = ""
    private var cardTopMarginInAdapterArea = 0
    protected lateinit var root: View
    private val commentInfoMarginBottom = com.ixlefen.midpage.util.DpUtil.dp2px(16)
    private val advInfoMarginBottom = com.ixlefen.midpage.util.DpUtil.dp2px(8)
    private val danmakuMarginTopInFull = com.ixlefen.midpage.util.DpUtil.dp2px(84)
    private val danmakuMarginTop = com.ixlefen.midpage.util.DpUtil.dp2px(64)
    private val danmakuMarginBottom = com.ixlefen.midpage.util.DpUtil.dp2px(220)
    protected lateinit var card: QDUIClipContentFrameLayout
    protected lateinit var shadow: QDUIClipContentFrameLayout
    protected lateinit var container: FrameLayout
    private lateinit var containerBg: QDUIClipContentFrameLayout
    protected lateinit var cardAdapterArea: FrameLayout
    protected lateinit var voteClose: FrameLayout
    protected lateinit var saveImageTipLayout: View
    protected lateinit var loadingError: LinearLayout
    protected lateinit var retry: QDUIClipContentFrameLayout
    protected lateinit var retryLoading: QDUIBaseLoadingView
    private lateinit var danmakuContainer: FrameLayout
    protected lateinit var danmakuBreathPAGView: PAGWrapperView
    protected lateinit var cardBottom: FrameLayout
    protected lateinit var cardRootLayout: RelativeLayout
    protected lateinit var bottomShadowView: View
    protected lateinit var favorInScreen: PAGWrapperView
    protected lateinit var backIv: View
    protected lateinit var authorIcon: QDUIRoundImageView
    protected lateinit var bookNameTv: TextView
    protected lateinit var timeline: LinearLayout
    protected lateinit var timeStart: TextView
    protected lateinit var timeEnd: TextView
    protected lateinit var seek: QDMediaSeekBar
    protected lateinit var followBtn: QDUIButton
    private lateinit var bottomItems: LinearLayout
    private lateinit var sendDanmaku: TextView
    protected lateinit var activity: View
    protected lateinit var action: ImageView
    private var danmakuSwitchIv: ImageView? = null
    protected lateinit var votePlaceHolderView:View
    protected lateinit var fullScreen: ImageView
    protected lateinit var voteGift: PAGWrapperView
    protected lateinit var voteTitle: TextView
    protected lateinit var voteEndTime: TextView
    protected lateinit var fullScreenActivity: View
    protected lateinit var voteContainer: LinearLayout
    protected lateinit var voteItemContainer: LinearLayout
    protected lateinit var gotoVote: View
    protected lateinit var applyMidPage: PAGWrapperView
    private var danmakuNumberBtn: Button? = null
    private var danmakuCountView: View? = null
    private var mDanmakuView: YWDanmakuView? = null
    private var mMidPageId: Long = 0
    protected lateinit var widgetBean: YWMidPageModel.MidPageItem2.Widget
    protected lateinit var btnTipOK: View
    private lateinit var gestureDetector: GestureDetector
    protected lateinit var commentInfo: LinearLayout
    private var commentInfoSpaceBottom = 0
    protected lateinit var advInfo: RelativeLayout
    private var advInfoSpaceBottom = 0
    protected lateinit var advTitleTv: TextView
    protected lateinit var advDescTv: TextView
    protected lateinit var advOpenBtn: QDUIButton
    protected lateinit var goToBookDetailLayout: View
    protected lateinit var authorLikeLayout: LinearLayout
    protected lateinit var authorLikeTextContainer: LinearLayout
    protected lateinit var authorLikeTextLeftIv: ImageView
    protected lateinit var authorLikeText: TextView
    protected lateinit var authorLikeWave: PAGWrapperView
    private lateinit var showDanmaku: Runnable
    /**
     * Handler() with no arguments binds to the Looper of the thread that constructs the widget.
     * Construction must therefore happen on a thread that has a Looper, normally the main thread,
     * or the constructor throws.
     */
    private var danmakuHandler = Handler()
    private var autoTrackerPageName: String = ""

    /**
     * Every AppMethodBeat.i(id) in this class is closed by AppMethodBeat.o with the same id. Code
     * added between a pair must not return or throw past the closing call, or the pair is left
     * open.
     */
    init {
        AppMethodBeat.i(30523)

        AppMethodBeat.o(30523)
    }

    /**
     * onSingleTapConfirmed only fires once the double-tap timeout passes without a second tap. A
     * double tap therefore calls onDoubleClick alone, never onSingleClick as well.
     */
    private inner class TapGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(e: MotionEvent?): Boolean {
            AppMethodBeat.i(28807)
            onDoubleClick()
            // The hook runs before the base call. The base result is returned unchanged, so these
            // callbacks never report the event as consumed on their own.
            val onDoubleTap = super.onDoubleTap(e)
            AppMethodBeat.o(28807)
            return onDoubleTap
        }
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            AppMethodBeat.i(28811)
            onSingleClick()
            val onSingleTapConfirmed = super.onSingleTapConfirmed(e)
            AppMethodBeat.o(28811)
            return onSingleTapConfirmed
        }
    }

    /**
     * advInfo must already hold views with ids advTitleTv, advDescTv and qdBtnOpen. Each call
     * looks them up again and replaces the listener on the open button. The parameter shadows the
     * widgetBean field, so the click handler reads the ad data passed here, not whatever the field
     * holds later.
     */
    private fun addAdInfo(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        AppMethodBeat.i(29832)
        this.advTitleTv = advInfo.findViewById(R.id.advTitleTv)
        this.advDescTv = advInfo.findViewById(R.id.advDescTv)
        this.advOpenBtn = advInfo.findViewById(R.id.qdBtnOpen)

        advTitleTv.text = widgetBean.data.adData.title
        advDescTv.text = widgetBean.data.adData.desc
        advOpenBtn.text = widgetBean.data.adData.buttonText
        advOpenBtn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                AppMethodBeat.i(28821)

                // The click is tracked before openUrl, so it is recorded even if opening the link
                // moves the user away. Ex2 is "0" while collapsed and "1" while expanded, read at
                // click time rather than at setup.
                AutoTracker.trackClick(
                    AutoTrackerItem.Builder()
                        .setPn(autoTrackerPageName)
                        .setPdt("1")
                        .setPdid(mBookId.toString())
                        .setBtn("advButton")
                        .setDt("5")
                        .setDid(widgetBean.data.adData.actionUrl)
                        .setSpdt("43")
                        .setEx2(if (!isExpanded)"0" else "1")
                        .setSpdid(mMidPageId.toString())
                        .setCol("zhongjianye_guanggao")
                        .buildClick()
                )
                // Leading and trailing whitespace is stripped before the URL is opened.
                MidPageUtils.openUrl(widgetBean.data.adData.actionUrl.trim())
                AppClickTracker.trackView(view)
                AppMethodBeat.o(28821)
            }
        })
        AppMethodBeat.o(29832)
    }

}
