package com.jaltelio.QDReader.ui.view.midpage

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.widget.QDUIClipContentFrameLayout
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.framework.widget.media.QDMediaSeekBar
import com.jaltelio.component.danmaku.YWDanmakuView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.image.ParamManager
import com.ixlefen.midpage.util.DensityUtils
import com.ixlefen.midpage.widget.PlayableWidget

/**
 * Builds the mid-page card view. All sizes come from the screen size at create time, so a new
 * screen size needs a fresh create.
 */
open class BaseMidPageCardWidget : PlayableWidget(), View.OnClickListener {

    private val deviceRadio: Float
    protected lateinit var root: View
    lateinit var containerBg: QDUIClipContentFrameLayout
    lateinit var danmakuContainer: FrameLayout
    var commentInfoSpaceBottom = 0
    private lateinit var autoTrackerPageName: String

    protected lateinit var voteTitle: TextView
    protected lateinit var bookNameTv: TextView
    protected lateinit var voteEndTime: TextView
    protected lateinit var voteContainer: LinearLayout
    protected lateinit var voteGift: PAGWrapperView

    protected lateinit var voteItemContainer: LinearLayout
    protected lateinit var cardRootLayout: RelativeLayout

    protected lateinit var applyMidPage: PAGWrapperView

    protected lateinit var voteClose: FrameLayout
    protected lateinit var gotoVote: View
    protected lateinit var activity: View
    protected lateinit var fullScreenActivity: View
    protected lateinit var backIv: View
    protected lateinit var goToBookDetailLayout: View
    protected lateinit var votePlaceHolderView: View
    private var cardTopMarginInAdapterArea = 0

    val commentInfoMarginBottom: Int
    val advInfoMarginBottom: Int

    protected lateinit var action: ImageView
    protected lateinit var advInfo: RelativeLayout
    private var advInfoSpaceBottom = 0
    private lateinit var bottomItems: LinearLayout
    protected lateinit var bottomShadowView: View
    protected lateinit var btnTipOK: View
    protected lateinit var card: QDUIClipContentFrameLayout
    protected lateinit var cardAdapterArea: FrameLayout
    private var cardAdapterHeight = 0
    private var cardAdapterWidth = 0
    protected lateinit var cardBottom: FrameLayout
    private var cardHeight = 0
    private var cardWidth = 0
    protected lateinit var commentInfo: LinearLayout
    protected lateinit var container: FrameLayout
    protected lateinit var context: Context
    private var displayHeight = 0
    private var displayWidth = 0
    protected lateinit var favorInScreen: PAGWrapperView
    protected lateinit var fullScreen: ImageView
    private lateinit var gestureDetector: GestureDetector
    private var isExpanded = false
    private var isSinglePage = false
    protected lateinit var loadingError: LinearLayout
    protected var mDanmakuView: YWDanmakuView? = null
    private var realDrawHeight = 0
    private var realDrawWidth = 0
    protected lateinit var retry: QDUIClipContentFrameLayout
    protected lateinit var retryLoading: QDUIBaseLoadingView
    protected lateinit var saveImageTipLayout: View
    protected lateinit var seek: QDMediaSeekBar
    private lateinit var sendDanmaku: TextView
    protected lateinit var shadow: QDUIClipContentFrameLayout
    protected lateinit var timeEnd: TextView
    protected lateinit var timeStart: TextView
    protected lateinit var timeline: LinearLayout
    private val margin: Int
    private val topHeight: Int
    private val bottomHeight: Int

    /**
     * A single tap is only reported once the double-tap timeout passes without a second tap, so
     * the two handlers never both fire for one double tap.
     */
    private inner class TapGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent?): Boolean {
            onDoubleClick()
            return super.onDoubleTap(e)
        }

        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            onSingleClick()
            return super.onSingleTapConfirmed(e)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun create(context: Context): View {
        // The page name is chosen from isSinglePage as it is when create runs.
        autoTrackerPageName = if (isSinglePage) "SingleMidPageActivity" else "QDReaderActivity"
        isExpanded = false
        // With a null parent, the layout_* attributes on the layout's root element are not
        // applied.
        root = LayoutInflater.from(context).inflate(R.layout.new_midpage_card_widget, null)

        cardAdapterArea = root.findViewById(R.id.cardAdapterArea)
        cardAdapterArea.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
            }

            override fun onViewDetachedFromWindow(v: View?) {
                sendDanmakuStatus(false)
                unSubscribeDanmaku()
                // Detaching always stops and unsubscribes the danmaku. The view itself is kept,
                // not released, when pageSwitch is 6.
                if (QDReaderUserSetting.getInstance().pageSwitch != 6) {
                    mDanmakuView?.release()
                }
            }
        })
        card = root.findViewById(R.id.card)
        shadow = root.findViewById(R.id.shadow)
        container = root.findViewById(R.id.container)
        fullScreen = root.findViewById(R.id.fullScreen)
        containerBg = root.findViewById(R.id.containerBg)
        commentInfo = root.findViewById(R.id.commentInfo)
        bottomShadowView = root.findViewById(R.id.bottomShadowView)
        advInfo = root.findViewById(R.id.advInfo)
        danmakuContainer = root.findViewById(R.id.danmakuContainer)
        seek = root.findViewById(R.id.seek)
        sendDanmaku = root.findViewById(R.id.sendDanmaku)
        bottomItems = root.findViewById(R.id.bottomItems)
        favorInScreen = root.findViewById(R.id.favorInScreen)
        timeline = root.findViewById(R.id.timeline)
        timeStart = root.findViewById(R.id.timeStart)
        timeEnd = root.findViewById(R.id.timeEnd)
        action = root.findViewById(R.id.action)
        loadingError = root.findViewById(R.id.loadingError)
        retry = root.findViewById(R.id.retry)
        retryLoading = root.findViewById(R.id.retryLoading)
        gotoVote = root.findViewById(R.id.vote)
        activity = root.findViewById(R.id.activity)
        fullScreenActivity = root.findViewById(R.id.fullScreenActivity)
        backIv = root.findViewById(R.id.backIv)
        goToBookDetailLayout = root.findViewById(R.id.goToBookDetailLayout)
        bookNameTv = root.findViewById(R.id.bookNameTv)
        cardRootLayout = root.findViewById(R.id.cardRootLayout)
        voteContainer = root.findViewById(R.id.voteContainer)
        voteClose = root.findViewById(R.id.voteClose)
        voteItemContainer = root.findViewById(R.id.voteItemContainer)
        voteEndTime = root.findViewById(R.id.voteEndTime)
        voteTitle = root.findViewById(R.id.voteTitle)
        applyMidPage = root.findViewById(R.id.applyMidPage)
        voteGift = root.findViewById(R.id.voteGift)
        votePlaceHolderView = root.findViewById(R.id.votePlaceHolderView)
        cardBottom = root.findViewById(R.id.cardBottom)
        btnTipOK = root.findViewById(R.id.btnTipOK)
        saveImageTipLayout = root.findViewById(R.id.saveImageTipLayout)

        FontHelper.applyFont(timeStart)
        FontHelper.applyFont(timeEnd)

        btnTipOK.setOnClickListener(this)
        // A clickable view consumes the touches it receives, so taps on the tip do not fall
        // through to the card.
        saveImageTipLayout.isClickable = true
        voteContainer.setOnClickListener(this)
        fullScreen.setOnClickListener(this)
        sendDanmaku.setOnClickListener(this)
        retry.setOnClickListener(this)
        voteClose.setOnClickListener(this)
        realDrawWidth = ParamManager.getInstance().param.screenSize.width
        realDrawHeight = ParamManager.getInstance().param.screenSize.height

        // The card is fitted into the area left after the margins and the top and bottom bars
        cardAdapterWidth = realDrawWidth - margin * 2
        cardAdapterHeight = realDrawHeight - margin * 2 - topHeight - bottomHeight
        val fitCard = calcFitSize16x9(cardAdapterWidth, cardAdapterHeight)
        cardWidth = fitCard.visibleWidth
        cardHeight = fitCard.visibleHeight
        (cardAdapterArea.layoutParams as FrameLayout.LayoutParams).apply {
            this.width = cardAdapterWidth
            this.height = cardAdapterHeight
            cardAdapterArea.layoutParams = this
        }

        (card.layoutParams as FrameLayout.LayoutParams).apply {
            this.width = cardWidth
            this.height = cardHeight
            // Centres the card vertically in the adapter area. With an area 1000 high and a card
            // 700 high the margin is 150. An odd leftover rounds down.
            cardTopMarginInAdapterArea = (cardAdapterHeight - cardHeight) / 2
            setMargins(0, cardTopMarginInAdapterArea, 0, 0)
            card.layoutParams = this
        }

        (containerBg.layoutParams as FrameLayout.LayoutParams).apply {
            this.width = cardWidth
            this.height = cardHeight
            cardTopMarginInAdapterArea = (cardAdapterHeight - cardHeight) / 2
            containerBg.layoutParams = this
        }
        (shadow.layoutParams as FrameLayout.LayoutParams).apply {
            // The shadow is 48dp larger than the card in each dimension, 24dp per side when
            // centred.
            this.width = cardWidth + DensityUtils.dpToPx(48)
            this.height = cardHeight + DensityUtils.dpToPx(48)
            cardTopMarginInAdapterArea = (cardAdapterHeight - cardHeight) / 2
            shadow.layoutParams = this
        }
        (commentInfo.layoutParams as FrameLayout.LayoutParams).apply {
            // Measured from the bottom of the root: the bottom bar, the outer margin, the empty
            // band under the card, then the extra gap. So commentInfo sits that gap above the
            // card's bottom edge. With bottomHeight 100, margin 20, band 150 and gap 30 this gives
            // 300.
            commentInfoSpaceBottom = bottomHeight + margin + (cardAdapterHeight - cardHeight) / 2 + commentInfoMarginBottom
            this.width = cardWidth
            setMargins(0, 0, 0, commentInfoSpaceBottom)
            commentInfo.layoutParams = this
        }
        // Posted so it runs after a layout pass, when commentInfo has its measured size.
        commentInfo.post(BottomShadowResizer(commentInfo, this@BaseMidPageCardWidget))

        (advInfo.layoutParams as FrameLayout.LayoutParams).apply {
            advInfoSpaceBottom = bottomHeight + margin + (cardAdapterHeight - cardHeight) / 2 + advInfoMarginBottom
            this.width = cardWidth
            setMargins(0, 0, 0, advInfoSpaceBottom)
            advInfo.layoutParams = this
        }
        // Screens narrower than the device ratio leave out the bottom bar
        displayWidth = realDrawWidth
        // toFloat is needed here, since Int / Int would truncate to 0 or 1 before the comparison.
        displayHeight = if (displayWidth / realDrawHeight.toFloat() < deviceRadio) {
            realDrawHeight - bottomHeight
        } else {
            realDrawHeight
        }
        this@BaseMidPageCardWidget.context = context
        gestureDetector = GestureDetector(context, TapGestureListener())
        card.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // The detector gets every event, including ACTION_DOWN. Without the down event it
                // cannot recognise a tap or a double tap.
                gestureDetector.onTouchEvent(event)
                // Returning true claims the whole gesture for the card. This keeps the later
                // events of the gesture coming, and none of them reach the views beneath.
                return true
            }
        })
        cardBottom.setOnTouchListener(ConsumeTouchListener)
        return root
    }
}
