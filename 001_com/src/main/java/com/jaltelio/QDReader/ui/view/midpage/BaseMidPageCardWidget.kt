/*
 * Builds and drives one mid-page card shown between reader pages. create() inflates the layout,
 * fits a card into the screen area left after the margins and the top and bottom bars, and wires
 * click and touch handling. bind() then fills that card from one widget model with the vote,
 * activity, bottom bar, comment, ad and danmaku parts. startAnim() animates the layout params
 * between the card size and the screen size, and isExpanded records which of the two is shown.
 * Danmaku are started by a delayed Runnable on danmakuHandler, fetched through Rx subscriptions
 * held in mSubscribeList, and disposed on pause or detach. create() must run before bind(),
 * because the context field and the views are only assigned in create().
 */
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
import com.jaltelio.QDReader.midpage.MidPageUtils
import com.jaltelio.QDReader.framework.widget.media.QDMediaSeekBar
import com.jaltelio.component.danmaku.YWDanmakuView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.widget.PlayableWidget
import io.reactivex.disposables.CompositeDisposable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.ColorUtil
import com.qd.ui.component.widget.textview.QDUICollapsedTextView
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.component.view.QDUserTagView
import com.jaltelio.QDReader.component.view.setUserTagsFromMidPage
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager
import com.ixlefen.component.imageloader.YWImageLoader
import io.reactivex.disposables.Disposable
import android.annotation.SuppressLint
import android.view.Gravity
import com.qd.ui.component.widget.popupwindow.PopupItem
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.jaltelio.QDReader.bus.TimedParam
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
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
import com.jaltelio.component.danmaku.controller.DanmakuController
import com.jaltelio.component.danmaku.mode.IDanmakus
import java.util.HashMap
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.Toast
import com.qd.ui.component.util.SpanTextUtils
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.jaltelio.QDReader.bus.ChapterParam
import com.jaltelio.QDReader.component.api.MicroBlogApi
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.image.BitmapUtil
import com.jaltelio.QDReader.core.network.NetworkUtil
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.midpage.MidPageVoteBean
import com.jaltelio.QDReader.util.NavigationHelper
import com.jaltelio.component.danmaku.YWBaseDanmaku
import com.ixlefen.component.imageloader.RequestOptionsConfig
import com.ixlefen.component.imageloader.strategy.ImageLoadListener
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.res.ColorStateList
import android.text.TextUtils
import android.widget.ProgressBar
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.jaltelio.QDReader.video.cache.ProxyCacheManager
import com.jaltelio.QDReader.video.cache.VideoPreloader
import com.ixlefen.midpage.util.DensityUtils
import com.ixlefen.midpage.util.Logger2
import kotlin.math.roundToInt
import com.ixlefen.midpage.image.ParamManager
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import com.jaltelio.QDReader.ui.activity.MidPagePostDanmakuActivity
import com.jaltelio.QDReader.util.ValidateActionLimitUtil
import org.json.JSONArray
import java.lang.ref.WeakReference
import android.animation.ValueAnimator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.jaltelio.QDReader.component.retrofit.QDRetrofitClient
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavBean
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavListBean

open class BaseMidPageCardWidget() : PlayableWidget(), View.OnClickListener {


    protected val margin = DensityUtils.dpToPx(24)
    protected val radius = DensityUtils.dpToPx(16)
    /**
     * topHeight and bottomHeight are subtracted from the screen height in create() to get
     * cardAdapterHeight; bottomHeight also appears in the bottom offsets of the comment and ad
     * rows, and in displayHeight on narrow screens.
     */
    private val topHeight = DensityUtils.dpToPx(68)
    private val bottomHeight = DensityUtils.dpToPx(68)
    /**
     * create() compares the screen's width divided by its height with deviceRadio; below it,
     * displayHeight leaves out bottomHeight, so the expanded card stops above the bottom bar.
     */
    private val deviceRadio = 0.5294118f

    /**
     * cardWidth and cardHeight are the visible size from calcFitSize16x9 for the adapter area.
     * They are the collapsed size of the card and the end size when startAnim shrinks it.
     */
    protected var cardWidth: Int = 0
    protected var cardHeight: Int = 0
    internal lateinit var context: Context

    /**
     * cardAdapterWidth and cardAdapterHeight are the screen size minus the margins and, for the
     * height, both bars; startAnim grows this area to realDrawWidth by realDrawHeight when
     * expanding.
     */
    private var cardAdapterWidth: Int = 0
    private var cardAdapterHeight: Int = 0
    /**
     * displayWidth and displayHeight are the card's size when expanded; displayHeight may be
     * smaller than realDrawHeight, as set at the end of create().
     */
    protected var displayWidth: Int = 0
    protected var displayHeight: Int = 0
    /**
     * realDrawWidth and realDrawHeight are read once in create() from ParamManager's page screen
     * size, and every other size in this class is derived from them.
     */
    private var realDrawWidth: Int = 0
    private var realDrawHeight: Int = 0
    /**
     * isFollowInit ensures the follow button is wired and queried only once; followUser resets it
     * to false when the user is logged out, so the next addCommentInfo call wires and queries
     * again.
     */
    private var isFollowInit = false
    /**
     * isFollow is set by queryFollow and by a successful followUser; when the follow request
     * fails, followBtn is put back to the state this field holds.
     */
    private var isFollow = false
    private var isShowFollow = false
    internal var mBookId = 0L
    protected var mBookName = ""
    protected var mWidgetId = ""
    internal var mResourceId = 0L
    /**
     * mCardType is derived in bind() from the widget type: 20 gives 1, 21 gives 2 and anything
     * else gives 3. It is sent with posted danmaku and picks the media type on retry.
     */
    internal var mCardType = 0
    protected var mPostId = 0L
    /**
     * mSubscribeList is created lazily by addDanmakuSubscribes and set back to null by
     * unSubscribeDanmaku, so each disposal is followed by a fresh container on the next fetch.
     */
    protected var mSubscribeList: CompositeDisposable? = null
    /**
     * isExpanded flips only at the end of startAnim, so during an animation it still describes the
     * state the card is leaving.
     */
    internal var isExpanded = false
    /**
     * create() reads isSinglePage to pick autoTrackerPageName, so it has to be set before create()
     * runs; bind() and the toggle methods read it again.
     */
    var isSinglePage = false
    /**
     * onWidgetVisibility keeps the last reported visibility here, so danmaku start only on a
     * change from hidden to visible.
     */
    protected var isWidgetLastTimeVisible = false
    /**
     * isDanmakuSwitch is reloaded from per-user preferences each time addBottomBarInfo runs, and
     * the switch icon writes it back on every tap.
     */
    protected var isDanmakuSwitch = true
    /**
     * isDanmakuResumed is set in onPause and in onResume after a resume; while it is true, turning
     * danmaku on shows the danmaku view without showing the count view again.
     */
    protected var isDanmakuResumed = false
    /**
     * getDanmakuList stores here the playback time it requested, multiplied by 1000.
     */
    protected var mLastGetDanmakuTime = 0L
    /**
     * activityLink is set by the two activity toggles when activity text exists; onPageShow sends
     * an exposure event only while it is non-empty.
     */
    protected var activityLink = ""
    /**
     * cardTopMarginInAdapterArea is half the vertical slack between the adapter area and the card,
     * which centres the card; startAnim animates the top margin between this value and 0.
     */
    private var cardTopMarginInAdapterArea = 0
    protected lateinit var root: View
    val commentInfoMarginBottom = DensityUtils.dpToPx(16)
    val advInfoMarginBottom = DensityUtils.dpToPx(8)
    private val danmakuMarginTopInFull = DensityUtils.dpToPx(84)
    /**
     * danmakuMarginTop and danmakuMarginTopInFull are the collapsed and expanded top margins that
     * startAnim interpolates for danmakuContainer.
     */
    private val danmakuMarginTop = DensityUtils.dpToPx(64)
    internal val danmakuMarginBottom = DensityUtils.dpToPx(220)
    internal lateinit var card: QDUIClipContentFrameLayout
    protected lateinit var shadow: QDUIClipContentFrameLayout
    protected lateinit var container: FrameLayout
    lateinit var containerBg: QDUIClipContentFrameLayout
    internal lateinit var cardAdapterArea: FrameLayout
    protected lateinit var voteClose: FrameLayout
    protected lateinit var saveImageTipLayout: View
    protected lateinit var loadingError: LinearLayout
    protected lateinit var retry: QDUIClipContentFrameLayout
    protected lateinit var retryLoading: QDUIBaseLoadingView
    lateinit var danmakuContainer: FrameLayout
    protected lateinit var danmakuBreathPAGView: PAGWrapperView
    protected lateinit var cardBottom: FrameLayout
    protected lateinit var cardRootLayout: RelativeLayout
    internal lateinit var bottomShadowView: View
    protected lateinit var favorInScreen: PAGWrapperView
    protected lateinit var backIv: View
    protected lateinit var authorIcon: QDUIRoundImageView
    protected lateinit var bookNameTv: TextView
    protected lateinit var timeline: LinearLayout
    protected lateinit var timeStart: TextView
    protected lateinit var timeEnd: TextView
    /**
     * 播放器进度
     */
    protected lateinit var seek: QDMediaSeekBar

    protected lateinit var followBtn: QDUIButton
    private lateinit var bottomItems: LinearLayout
    private lateinit var sendDanmaku: TextView
    protected lateinit var activity: View
    protected lateinit var action: ImageView
    /**
     * danmakuSwitchIv is looked up in addBottomBarInfo, so switchDanmakuStatus calls made before
     * then tint a null view.
     */
    protected var danmakuSwitchIv: ImageView? = null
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
    /**
     * danmakuNumberBtn, danmakuCountView and mDanmakuView are created in addDanmakuView; until
     * bind() runs, the safe calls on them do nothing.
     */
    protected var danmakuNumberBtn: Button? = null
    internal var danmakuCountView: View? = null
    internal var mDanmakuView: YWDanmakuView? = null
    internal var mMidPageId: Long = 0
    /**
     * widgetBean is assigned in bind(); reading it earlier, for example in onResume or
     * onWidgetVisibility, throws UninitializedPropertyAccessException because it is lateinit.
     */
    internal lateinit var widgetBean: YWMidPageModel.MidPageItem2.Widget
    protected lateinit var btnTipOK: View
    private lateinit var gestureDetector: GestureDetector
    internal lateinit var commentInfo: LinearLayout
    /**
     * commentInfoSpaceBottom is computed in create() and is the collapsed bottom margin of
     * commentInfo that startAnim animates from and back to.
     */
    var commentInfoSpaceBottom = 0
    internal lateinit var advInfo: RelativeLayout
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
    /**
     * showDanmaku is assigned in addDanmakuView; onWidgetVisibility cancels it with
     * removeCallbacks, so it has to be assigned before the first visibility change.
     */
    lateinit var showDanmaku: Runnable
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the widget, and
     * every delayed danmaku start runs on that thread.
     */
    var danmakuHandler = Handler()
    /**
     * autoTrackerPageName is the page name on most tracking events; create() sets it from
     * isSinglePage.
     */
    var autoTrackerPageName: String = ""

    init {
        AppMethodBeat.i(30523)

        AppMethodBeat.o(30523)
    }

    /**
     * create() feeds the card's touch events to this listener: a double tap calls onDoubleClick
     * and a confirmed single tap calls onSingleClick, and the superclass results are returned
     * unchanged.
     */
    private inner class TapGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(e: MotionEvent?): Boolean {
            AppMethodBeat.i(28807)
            onDoubleClick()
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
     * The three ad views are looked up again on each call. The open button first sends a click
     * event whose Ex2 is "0" when collapsed and "1" when expanded, then opens the trimmed
     * actionUrl.
     */
    private fun addAdInfo(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        AppMethodBeat.i(29832)
        this.advTitleTv = advInfo.findViewById(R.id.advTitleTv)
        this.advDescTv = advInfo.findViewById(R.id.advDescTv)
        this.advOpenBtn = advInfo.findViewById(R.id.qdBtnOpen)

        advTitleTv.text = widgetBean.data.adData.title
        advDescTv.text = widgetBean.data.adData.desc
        advOpenBtn.text = widgetBean.data.adData.btnText
        advOpenBtn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                AppMethodBeat.i(28821)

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
                MidPageUtils.openUrl(widgetBean.data.adData.actionUrl.trim())
                AppClickTracker.trackView(view)
                AppMethodBeat.o(28821)
            }
        })
        AppMethodBeat.o(29832)
    }

    /**
     * Rebuilds the bottom bar from widgetData. bind() passes false, startAnim passes true when
     * expanding and doFavorClick passes isExpanded, so the palette follows the current mode. With
     * isDay true, colours come from theme colours; otherwise they are derived from the reader font
     * colour: 10% alpha for the background, 50% for the send-danmaku text, full for the icons.
     */
    private fun addBottomBarInfo(widgetData: YWMidPageModel.MidPageItem2.Widget, isDay: Boolean) {
        AppMethodBeat.i(30097)

        val highlightColor: Int = ColorUtil.getThemeColor(R.color.lt)

        var bg = 0
        var color = 0
        var comment = 0
        if (isDay) {
            bg = ColorUtil.getThemeColor(R.color.fb)
            color = ColorUtil.getThemeColor(R.color.jw)
            comment = ColorUtil.getThemeColor(R.color.y0)
        } else {
            bg = ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().fontColor, 0.1f)
            color = ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().fontColor, 0.5f)
            comment = QDReaderThemeManager.getInstance().fontColor
        }

        sendDanmaku.setTextColor(color)
        root.findViewById<LinearLayout>(R.id.commentContainerBg).setBackgroundColor(bg)

        danmakuSwitchIv = root.findViewById(R.id.ivDanmakuSwitch)
        // The switch state is stored per user id and defaults to on; the click listener is
        // replaced on every call, and each one keeps the comment colour from its own call.
        val danmakuChannelKey = "midpage_danmaku_status_" + QDUserManager.getInstance().userId
        isDanmakuSwitch = PreferenceUtils.getBoolean(context, danmakuChannelKey, true)
        switchDanmakuStatus(isDanmakuSwitch, comment)
        danmakuSwitchIv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                AppMethodBeat.i(28706)
                isDanmakuSwitch = !isDanmakuSwitch
                switchDanmakuStatus(isDanmakuSwitch, comment)
                switchDanmanVisibleStatus(isDanmakuSwitch)
                PreferenceUtils.setBoolean(context, danmakuChannelKey, isDanmakuSwitch)
                AppClickTracker.trackView(view)
                AppMethodBeat.o(28706)
            }
        })


        // bottomItems is cleared before the loop, so repeated calls redraw counts instead of
        // adding duplicates. Only types 7, 8, 9 and 23 get a row; type 6 only shows or hides
        // commentGift; any other type is inflated and dropped.
        val items = widgetData.data.items
        bottomItems.removeAllViews()
        for (item in items) {
            // Inflating with a null parent ignores the XML root's layout params, which is why
            // explicit WRAP_CONTENT by MATCH_PARENT params are given to addView below.
            val bottomItem = LayoutInflater.from(context).inflate(R.layout.midpage_card_bottom_item, null)
            val itemContainer = bottomItem.findViewById<RelativeLayout>(R.id.item)
            val icon = bottomItem.findViewById<ImageView>(R.id.icon)
            val text = bottomItem.findViewById<TextView>(R.id.text)
            val giftIcon = bottomItem.findViewById<ImageView>(R.id.favorGift)
            text.setTextColor(comment)
            FontHelper.applyFont(text)
            //是否有打赏
            if (item.hasReward == 1) {
                giftIcon.visibility = View.VISIBLE
            }
            var isSupportedType = false
            // For type 7 the icon and text use highlightColor when isLike is 1 and the comment
            // colour otherwise; every count is shown through NumberFormatter.formatChinese.
            when (item.type) {
                7 -> {
                    isSupportedType = true
                    text.text = NumberFormatter.formatChinese(item.count)
                    if (item.isLike == 1) {
                        DrawableTintHelper.applyTintedDrawable(context, icon, ContextCompat.getDrawable(context, R.drawable.oi), highlightColor)
                        text.setTextColor(highlightColor)
                    } else {
                        DrawableTintHelper.applyTintedDrawable(context, icon, ContextCompat.getDrawable(context, R.drawable.oh), comment)
                        text.setTextColor(comment)
                    }
                }
                8 -> {
                    isSupportedType = true
                    DrawableTintHelper.applyTintedDrawable(context, icon, ContextCompat.getDrawable(context, R.drawable.oj), comment)
                    text.text = NumberFormatter.formatChinese(item.count)
                }
                6 -> {
                    val commentGift = root.findViewById<ImageView>(R.id.commentGift)
                    commentGift.visibility = if (item.hasReward == 1) View.VISIBLE else View.GONE
                }
                9 -> {
                    isSupportedType = true
                    DrawableTintHelper.applyTintedDrawable(context, icon, ContextCompat.getDrawable(context, R.drawable.og), comment)
                    text.text = NumberFormatter.formatChinese(item.count)
                }
                23 -> {
                    isSupportedType = true
                    DrawableTintHelper.applyTintedDrawable(context, icon, ContextCompat.getDrawable(context, R.drawable.mc), comment)
                    text.text = NumberFormatter.formatChinese(item.count)
                }
            }
            if (isSupportedType) {
                itemContainer.setOnClickListener(MidPageActionClickListener(item, this, comment, highlightColor))
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                bottomItems.addView(bottomItem, params)
            }
        }
        AppMethodBeat.o(30097)
    }

    /**
     * Fills the comment row and collects the author-like views used later by doAuthorLikeAnim. The
     * follow button is wired and queried only once per isFollowInit: for a logged-in user it is
     * hidden on the user's own comment, otherwise the server is asked; a logged-out user sees it
     * in state 0.
     */
    private fun addCommentInfo(widgetData: YWMidPageModel.MidPageItem2.Widget) {
        AppMethodBeat.i(29980)
        val data = widgetData.data
        val icon = commentInfo.findViewById<QDUIRoundImageView>(R.id.icon)
        val username = commentInfo.findViewById<TextView>(R.id.username)
        followBtn = commentInfo.findViewById<QDUIButton>(R.id.followBtn)
        val tag = commentInfo.findViewById<QDUserTagView>(R.id.tag)
        val content = commentInfo.findViewById<QDUICollapsedTextView>(R.id.content)
        authorLikeWave = commentInfo.findViewById(R.id.authorLikeWave)
        authorIcon = commentInfo.findViewById(R.id.authorIcon)
        authorLikeTextContainer = commentInfo.findViewById(R.id.authorLikeTextContainer)
        authorLikeLayout = commentInfo.findViewById(R.id.authorLikeLayout)
        authorLikeText = commentInfo.findViewById(R.id.authorLikeText)
        authorLikeTextLeftIv = commentInfo.findViewById(R.id.authorLikeTextLeftIv)

        // With isDianBaby equal to 1 the author-like icon, text and background are recoloured;
        // nothing resets these colours when it is 0.
        if (data.isDianBaby == 1) {
            DrawableTintHelper.tintViewDrawable(authorLikeTextLeftIv, context.resources.getColor(R.color.bb))
            authorLikeText.setTextColor(context.resources.getColor(R.color.y4))
            authorLikeText.setBackgroundColor(context.resources.getColor(R.color.bb))
        }


        if (!isFollowInit) {
            isFollowInit = true
            followBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    AppMethodBeat.i(28749)
                    // The button state changes at once; followUser receives the current isFollow,
                    // and its callbacks either flip isFollow or put the button back to the stored
                    // state.
                    followBtn.setButtonState(if (!isFollow) 1 else 0)
                    followUser(data.userId, isFollow)
                    AutoTracker.trackClick(AutoTrackerItem.Builder().setPn("QDReaderActivity")
                        .setPdt("1").setPdid(mBookId.toString())
                        .setSpdt("43").setSpdid(mMidPageId.toString())
                        .setBtn("followBtn")
                        .setEx2(if (isExpanded) "2" else "1").buildClick())
                    AppClickTracker.trackView(view)
                    AppMethodBeat.o(28749)
                }
            })
            if (QDUserManager.getInstance().isLoggedIn) {
                if (data.userId == QDUserManager.getInstance().userId) {
                    followBtn.visibility = View.GONE
                } else {
                    queryFollow(data.userId, false)
                }
            } else {
                followBtn.visibility = View.VISIBLE
                followBtn.setButtonState(0)
            }
        }

        // Images and texts are reapplied on every call, including the calls that skip the follow
        // setup.
        YWImageLoader.loadImage(icon, data.userImgUrl)
        tag.setUserTagsFromMidPage(data.titleInfoList)
        username.text = data.userName
        content.text = data.text

        YWImageLoader.loadImage(authorIcon, data.authorImgUrl)
        authorLikeText.text = data.authorSay

        AppMethodBeat.o(29980)
    }

    /**
     * 增加弹幕订阅
     */
    private fun addDanmakuSubscribes(subscription: Disposable?) {
        AppMethodBeat.i(30402)

        // unSubscribeDanmaku disposes and nulls the list, so a new CompositeDisposable is made
        // here; adding to a disposed one would dispose the new subscription at once. A null
        // subscription is ignored.
        if (mSubscribeList == null) {
            mSubscribeList = CompositeDisposable()
        }
        if (subscription != null && mSubscribeList != null) {
            mSubscribeList?.add(subscription)
        }
        AppMethodBeat.o(30402)
    }
    private inner class CardGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(event: MotionEvent?): Boolean {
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
        AppMethodBeat.i(30336)
        // withOverlappingPairs receives the keys 1 and 5 as given; a HashMap is used instead of
        // SparseArray, which is why the UseSparseArrays lint warning is suppressed.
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
        // The view starts right after it is built without a start time; showDanmaku and
        // onWidgetVisibility later start it again at getCurrentTimeAt().
        mDanmakuView = builder.build()
        mDanmakuView?.apply {
            startDanmaku()
        }

        mDanmakuView?.setOnDanmakuClickListener(object : DanmakuController.DanmakuClickListener {
            override fun onDanmakuClick(danmakus: IDanmakus?): Boolean {
                AppMethodBeat.i(28735)
                // Only the last of the clicked danmaku is used; with a null list no popup is
                // built, and the sender id falls back to 0.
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

                    // The sender details come from extra 9, which must be a HashMap holding a
                    // MidPageDanmuku under key 9. Anything else yields null, so canForbid is
                    // false, the id is 0 and the name and avatar keep the layout defaults.
                    val extras = danmaku.getExtra(9)
                    val danmuku = if (extras is HashMap<*, *>) {
                        extras[9] as? MidPageDanmuku
                    } else {
                        null
                    }
                    // For danmaku sent by someone else, canForbid picks adminLayout with forbid
                    // and delete; otherwise reportLayout is shown. Danmaku sent by the current
                    // user show only singleDeleteLayout.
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
                        // QDForbidUtil.forbid receives 1804 as given, with the book id and the
                        // sender id from the clicked danmaku.
                        QDForbidUtil.forbid(1804, mBookId, context, senderId)
                    }

                    //删除
                    deleteLayout.setOnClickListener {
                        // Both delete entries go through deleteDanmaku, which asks for
                        // confirmation first; when no MidPageDanmuku was attached, the id passed
                        // is 0.
                        deleteDanmaku(danmukuId!!)
                    }

                    //删除
                    singleDeleteLayout.setOnClickListener {
                        deleteDanmaku(danmukuId!!)
                    }

                    //举报
                    reportLayout.setOnClickListener {
                        // A logged-out user only causes TimedParam(183) to be posted; the report
                        // URL from extra 6 is opened only for a BaseActivity context, after
                        // pauseDanmaku, which does nothing in this class.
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

                    mQdPopupWindow.addItem(PopupItem.createCustomView(view))
                    if (!mQdPopupWindow.isShowing) {
                        // Focusable is off while the popup is shown and back on afterwards;
                        // update() applies the changed flag to the window that is already showing.
                        // The popup is then set to close after 2000 ms.
                        mQdPopupWindow.isFocusable = false
                        if (context is BaseActivity) {
                            SystemUiUtil.applyFullScreen(mQdPopupWindow.contentView, (context as BaseActivity), (QDReaderUserSetting.getInstance().fullScreen == 1), true)
                        }
                        // The y offset is in pixels: 84dp when expanded, otherwise margin + half
                        // the slack + 64dp. For example, margin 10, cardAdapterHeight 300 and card
                        // height 200 give 10 + 50 + 64dp. An odd slack is truncated by integer
                        // division.
                        mQdPopupWindow.showAtLocation(cardAdapterArea, Gravity.TOP, 0, if (isExpanded) DensityUtil.dpToPx(84f) else {
                            margin + (cardAdapterHeight - cardHeight) / 2 + DensityUtil.dpToPx(64f)
                        })
                        mQdPopupWindow.isFocusable = true
                        mQdPopupWindow.update()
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

            // When playback of the danmaku ends, the count view is shown again so the user can see
            // the total and post.
            override fun onPlayEnd() {
                AppMethodBeat.i(28679)
                danmakuCountView?.visibility = View.VISIBLE
                AppMethodBeat.o(28679)
            }

        })

        // The Runnable starts the view at getCurrentTimeAt(), posts the danmaku status true and
        // fetches the list with type 3 and no delay.
        showDanmaku = Runnable {
            AppMethodBeat.i(28771)
            Logger.d("danmaku", "start danmaku")
            mDanmakuView?.startDanmaku(getCurrentTimeAt())
            sendDanmakuStatus(true)
            getDanmakuList(mBookId, mMidPageId, mResourceId, 3, 0)
            AppMethodBeat.o(28771)
        }

        // The count view is inflated without a parent. Its button shows string bim for a count of
        // 0 or less and string aa8 formatted with the count otherwise; a count of 12, for example,
        // is formatted into aa8.
        danmakuCountView = LayoutInflater.from(context).inflate(R.layout.layout_danmaku_count_view, null)
        danmakuNumberBtn = danmakuCountView?.findViewById(R.id.btnDanmakuCount)
        danmakuBreathPAGView = danmakuCountView?.findViewById(R.id.breathPAGView) as PAGWrapperView
        danmakuNumberBtn?.apply {
            val count = widgetBean.data.danmuCount
            val btnText = if (count <= 0) getStringById(R.string.bim) else String.format(getStringById(R.string.aa8), count)
            setText(btnText)
            visibility = View.VISIBLE
        }

        danmakuBreathPAGView?.apply {
            visibility = View.VISIBLE
            setRepeatCount(-1)
            setFilePathAndFlush("pag/danmaku_dot.pag")
        }

        // Only widget type 22 starts danmaku on its own, 1500 ms after bind(); onWidgetVisibility
        // handles later starts for the same type.
        if (widgetBean.widgetConfig.type == 22) {
            danmakuHandler.postDelayed(showDanmaku, 1500)
        }
        danmakuNumberBtn?.setOnClickListener(DanmakuCountClickListener(danmakuCountView!!, this))

        // The danmaku view and the count view share one FrameLayout inside danmakuContainer, whose
        // top margin startAnim moves between the collapsed and expanded values.
        val flContainer = FrameLayout(context)
        flContainer.addView(mDanmakuView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        }
        flContainer.addView(danmakuCountView, lp)
        danmakuContainer.addView(flContainer, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
        AppMethodBeat.o(30336)
    }

    /**
     * Adds the user's own danmaku to the view right after a successful post, and only when the
     * view is prepared. If actionUrl and activityActionUrl are both non-empty, it loads a 25 dp
     * avatar and adds a styled danmaku in the image callback. Otherwise it adds a plain danmaku at
     * once. Both are timed 1000 ms after the view's current time.
     */
    private fun addDanmuContentForLocal(content: CharSequence) {
        mDanmakuView?.takeIf { it.isPrepared }?.run {
            if (widgetBean.data.actionUrl.length > 0 && widgetBean.data.activityActionUrl.length > 0) {
                YWImageLoader.getBitmapAsync(
                    ApplicationContext.getInstance().applicationContext,
                    widgetBean.data.activityActionUrl,
                    object : ImageLoadListener {
                        override fun onSuccess(resource: Bitmap?) {
                            mDanmakuView?.run {
                                var danmaku = YWBaseDanmaku()
                                danmaku.isLive = false
                                // The text is activityText, a full-width colon and the content;
                                // with an empty activityText an empty string is used instead.
                                danmaku.content =
                                    SpanTextUtils.createFnSpannable(
                                        this@BaseMidPageCardWidget.context,
                                        if (widgetBean.data.activityText.length > 0) widgetBean.data.activityText + "：" + content else "",
                                        DensityUtil.dpToPx(14f).toFloat()
                                    )
                                danmaku.isSelf = true
                                danmaku.userId = widgetBean.data.userId
                                danmaku.priority = 1.toByte()
                                // actionUrl has to parse as a Long here, or toLong() throws inside
                                // the image callback.
                                danmaku.authorId = widgetBean.data.actionUrl.toLong()
                                danmaku.reportUrl = ""
                                danmaku.time = currentTime + 1000
                                danmaku.textSize = DensityUtil.dpToPx(18f).toFloat()
                                danmaku.textColor = Color.parseColor("#FFDEB4")
                                danmaku.userId = QDUserManager.getInstance().userId
                                // The author name and avatar are set only when processAvatar
                                // returns a bitmap; otherwise the danmaku is added without them.
                                var avatarBuilder = BitmapUtil.processAvatar(resource)
                                if (null != avatarBuilder) {
                                    danmaku.authorName = widgetBean.data.activityText
                                    danmaku.authorAvatar = avatarBuilder
                                }
                                addDanmaku(danmaku)
                            }
                        }

                        // A failed image load adds nothing, so in this path the posted text
                        // appears only after the next fetch from the server.
                        override fun onFail(errorMessage: String?) {
                        }
                    },
                    RequestOptionsConfig.getRequestConfig().copy(
                        overrideWidth = DensityUtil.dpToPx(25f),
                        overrideHeight = DensityUtil.dpToPx(25f)
                    )
                )
                // The return keeps the plain danmaku below from being added as well while the
                // image loads.
                return
            }

            mDanmakuView?.run {
                var danmaku = YWBaseDanmaku()
                danmaku.textSize = DensityUtil.dpToPx(16f).toFloat()
                danmaku.content =
                    SpanTextUtils.createFnSpannable(this@BaseMidPageCardWidget.context, content, DensityUtil.dpToPx(14f).toFloat())
                danmaku.isSelf = true
                danmaku.priority = 1
                danmaku.userId = QDUserManager.getInstance().userId
                danmaku.textColor = Color.parseColor("#CCFFFFFF")
                danmaku.time = currentTime + 1000
                addDanmaku(danmaku)
            }
        }
    }

    private fun addPopup(c: View?) {
        bottomItems.postDelayed(object : Runnable {
            override fun run() {
                val popupWindow = QDUIPopupWindow.Builder(context)
                    .setTheme(1)
                    .setTitle(context.getString(R.string.aea))
                    .setBubblePadding(DensityUtil.dpToPx(8f))
                    .setTextColor(ContextCompat.getColor(context, R.color.aj))
                    .build()
                popupWindow.setFocusable(true)
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED)
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                c?.let {
                    popupWindow.showAbove(it)
                }
            }
        }, 100)
    }

    /**
     * Loads one vote when the network is reachable, otherwise shows string bvu. A response with
     * null data is dropped silently; otherwise the title and end time are shown and updateVote
     * builds the options.
     */
    @SuppressLint("CheckResult")
    private fun addVote(voteID: Long) {
        if (NetworkUtil.isNetworkReachable()) {
            RetrofitManager.getMidPageService().getVoteInfo(voteID)
                .observeOnMain()
                .subscribe(Consumer<ServerResponse<MidPageVoteBean>> {
                    val rspBean = it.data ?: return@Consumer
                    voteTitle.text = rspBean.title
                    // endTime is formatted as milliseconds since the epoch in the default locale
                    // and time zone.
                    var simpleDateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault())
                    voteEndTime.text = "截止时间：${simpleDateFormat.format(rspBean.endTime)}"
                    updateVote(rspBean)
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        QDToast.show(context, t.message, Toast.LENGTH_SHORT)
                    }
                })
        } else {
            QDToast.show(context, context.getString(R.string.bvu), Toast.LENGTH_SHORT)
        }
    }

    /**
     * The confirmation dialog does not dismiss on its own; the left button goes through
     * DismissDialogClickListener, and the right one hands this widget and the danmaku id to
     * DeleteDanmakuClickListener.
     */
    private fun deleteDanmaku(danmukuId: Long) {
        var commonTipDialog =
            QDUICommonTipDialog.Builder(context).setButtonType(1)
                .setTitle(context.getString(R.string.c63))
                .setSubtitle(context.getString(R.string.c5z))
                .setLeftText(context.getString(R.string.btf))
                .setLeftListener(DismissDialogClickListener).setRightText(context.getString(R.string.c5e))
                .setRightListener(DeleteDanmakuClickListener(this, danmukuId))
                .setTitleGravity(Gravity.CENTER_HORIZONTAL)
                .setSubtitleGravity(Gravity.CENTER_HORIZONTAL).setAutoDismiss(false)
                .setWidth(DensityUtil.dpToPx(290f)).build()
        commonTipDialog.show()
    }

    /**
     * Toggles the flag and count of one bottom-bar item, broadcasts the change and redraws the
     * bar. A logged-out user only causes TimedParam(183) to be posted and nothing changes. Turning
     * it off lowers the count but never below 0, so a count of 0 with isLike 1 stays 0.
     */
    internal fun doFavorClick(it: YWMidPageModel.Data) {
        if (!QDUserManager.getInstance().isLoggedIn) {
            BusHolder.getBus()
                .post(TimedParam(183))
            return
        }

        if (it.isLike != 1) {
            it.isLike = 1
            it.count += 1
            try {
                // TimedParam(203) carrying the audio URL and 8 is posted only when the flag is
                // turned on; an exception from the bus is printed and ignored.
                BusHolder.getBus().post(
                    TimedParam(
                        203,
                        arrayOf(widgetBean.data.audioUrl, 8)
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            it.isLike = 0
            if (it.count - 1 < 0) {
                it.count = 0
            } else {
                it.count = it.count - 1
            }
        }
        // The bus receives TimedParam(182) with book id, page id and the new flag, then a
        // ChapterParam with 859 when set or 860 when cleared, carrying mPostId.
        BusHolder.getBus().post(TimedParam(182, arrayOf(mBookId, mMidPageId, it.isLike)))
        BusHolder.getBus().post(
            ChapterParam(
                if (it.isLike == 1) 859
                else 860,
                0L,
                mPostId,
                0L,
                "BaseMidPageCardWidget"
            )
        )
        // isExpanded is passed as the palette flag, so the redrawn bar keeps the colours of the
        // current mode.
        addBottomBarInfo(widgetBean, isExpanded)
    }

    /**
     * The follow parameter is the current state: on success isFollow becomes its negation. A
     * logged-out user clears isFollowInit, posts TimedParam(213) carrying the widget and, if the
     * context is an Activity, opens login for a result.
     */
    private fun followUser(targetUserId: Long, follow: Boolean) {
        if (!QDUserManager.getInstance().isLoggedIn) {
            isFollowInit = false
            val param = TimedParam(213)
            param.args = arrayOf(widgetBean)
            BusHolder.getBus().post(param)
            if (context is Activity) {
                NavigationHelper.openLoginForResult(context as Activity)
            }
            return
        }

        MicroBlogApi.a(context, targetUserId, follow, object : QDHttpCallbackForData<JSONObject>() {
            override fun onError(resultCode: Int, errorMessage: String) {
                followBtn.setButtonState(if (isFollow) 1 else 0)
            }

            override fun onSuccess(data: JSONObject?, message: String, loadType: Int) {
                isShowFollow = true
                isFollow = !follow
                followBtn.setButtonState(if (isFollow) 1 else 0)
                // After a successful follow the button stays visible for 3000 ms and is then
                // hidden; after an unfollow it stays.
                if (isFollow) {
                    followBtn.postDelayed(object : Runnable {
                        override fun run() {
                            followBtn.visibility = View.GONE
                        }
                    }, 3000L)
                }
            }
        })
    }

    /**
     * Posts the typed danmaku with the current playback time and mCardType. When the response code
     * is 0 it shows string p7, adds the danmaku to the view, posts TimedParam(203) with 9 and
     * raises danmuCount by one; any other code shows the server message.
     */
    @SuppressLint("CheckResult")
    private fun postDanmaku(content: String) {
        RetrofitManager.getMidPageService().sendMidPageDanmu(
            mBookId,
            mMidPageId,
            mResourceId,
            content,
            getCurrentTimeAt(),
            mCardType
        ).observeOnMain()
            .subscribe(object : Consumer<ServerResponse<com.google.gson.JsonObject>> {
                override fun accept(jsonObjectServerResponse: ServerResponse<com.google.gson.JsonObject>) {
                    if (0 == jsonObjectServerResponse.code) {
                        QDToast.show(context, context.getString(R.string.p7), Toast.LENGTH_SHORT)
                        addDanmuContentForLocal(content)
                        try {
                            BusHolder.getBus().post(
                                TimedParam(
                                    203,
                                    arrayOf(widgetBean.data.audioUrl, 9)
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        danmakuNumberBtn?.apply {
                            widgetBean.data.danmuCount += 1
                            val num = widgetBean.data.danmuCount

                            // Same text rule as in addDanmakuView: a count that is still 0 or less
                            // after the increment shows bim, anything higher is formatted into
                            // aa8.
                            text = if (num <= 0) {
                                ResourceUtil.getStringById(R.string.bim)
                            } else {
                                String.format(ResourceUtil.getStringById(R.string.aa8), num)
                            }
                            danmakuCountView?.visibility = View.GONE
                            this.visibility = View.VISIBLE
                        }
                    } else {
                        QDToast.show(context, jsonObjectServerResponse.message, Toast.LENGTH_SHORT)
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    QDToast.show(context, t.message, Toast.LENGTH_SHORT)
                }
            })
    }

    /**
     * Posts TimedParam(188) with the final expanded state; startAnim calls it once the animation
     * ends.
     */
    private fun sendFullScreenStatus(isFullScreen: Boolean) {
        try {
            BusHolder.getBus().post(TimedParam(188, arrayOf(isFullScreen)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts TimedParam(191) with the target state, page id and widget id when the animation
     * starts, ahead of the 188 event.
     */
    private fun sendBeginFullScreenStatus(isFullScreen: Boolean) {
        try {
            BusHolder.getBus().post(TimedParam(191, arrayOf<Any>(isFullScreen, mMidPageId, mWidgetId)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Plays the full-screen PAG once and hides the view when the animation ends; a new end
     * listener is added on each call.
     */
    internal fun showFavorAnimInScreen() {
        favorInScreen.run {
            setRepeatCount(1)
            setFilePathAndFlush("pag/midpage_card_favor_fullscreen.pag")
            visibility = View.VISIBLE
            addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    favorInScreen.visibility = View.GONE
                }
            })
        }
    }

    /**
     * Only the icon changes between the enabled and disabled vector; both are tinted with the
     * colour that addBottomBarInfo computed.
     */
    private fun switchDanmakuStatus(isSwitch: Boolean, color: Int) {
        if (isSwitch) {
            DrawableTintHelper.applyTintedDrawable(context, danmakuSwitchIv,
                    ContextCompat.getDrawable(context, R.drawable.vector_midpage_danmaku), color)
        } else {
            DrawableTintHelper.applyTintedDrawable(context, danmakuSwitchIv,
                    ContextCompat.getDrawable(context, R.drawable.vector_midpage_danmaku_disabled),
                    color)
        }
    }

    /**
     * Turning danmaku off hides both the view and the count view; turning it on shows the count
     * view only while isDanmakuResumed is false.
     */
    private fun switchDanmanVisibleStatus(isSwitch: Boolean) {
        if (isSwitch) {
            mDanmakuView?.visibility = View.VISIBLE
            if (!isDanmakuResumed) {
                danmakuCountView?.visibility = View.VISIBLE
            }
        } else {
            mDanmakuView?.visibility = View.GONE
            danmakuCountView?.visibility = View.GONE
        }
    }

    /**
     * The activity entry appears only on a non-single page with non-empty activityText, and its
     * URL becomes activityLink for exposure tracking. The apply entry depends on tongRenSwitch
     * alone and needs a logged-in user. Both clicks cast context to BaseActivity, which throws for
     * any other context.
     */
    private fun toggleActivity(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        widgetBean.data.run data@{
            // 避免单篇半屏和全屏 同时出现
            if (!isSinglePage) {
                if (activityText.isNotEmpty()) {
                    activity.visibility = View.VISIBLE
                    root.findViewById<TextView>(R.id.activityText).text = activityText
                    activity.setOnClickListener {
                        (context as BaseActivity).openInternalUrl(activityActionUrl)
                        AutoTracker.track(AutoTrackerItem.Builder()
                                .setPn(autoTrackerPageName)
                                .setPdt("1")
                                .setPdid(mBookId.toString())
                                .setBtn("activityLink")
                                .setDt("5")
                                .setDid(activityActionUrl)
                                .setSpdt("43")
                                .setSpdid(mMidPageId.toString())
                                .setCol("readerMiddlePage")
                                .buildClick())
                    }
                    activityLink = activityActionUrl
                } else {
                    // reset activity for other mode
                    activity.visibility = View.GONE
                }
            } else {
                // reset activity for other mode
                activity.visibility = View.GONE
            }
            if (tongRenSwitch == 1) {
                applyMidPage.visibility = View.VISIBLE
                applyMidPage.setRepeatCount(1)
                applyMidPage.setPagFilePath("pag/midpage_apply.pag")
                // The apply PAG is given progress 1.0 after its path is set and is not flushed, so
                // it shows the frame at that progress instead of playing.
                applyMidPage.setProgress(1.0)
                applyMidPage.setOnClickListener {
                    val qDUserManager = QDUserManager.getInstance()
                    if (!qDUserManager.isLoggedIn()) {
                        BusHolder.getBus().post(TimedParam(183))
                        return@setOnClickListener
                    }
                    AutoTracker.track(AutoTrackerItem.Builder()
                            .setPn(autoTrackerPageName)
                            .setPdt("1")
                            .setPdid(mBookId.toString())
                            .setBtn("post")
                            .setDt("8")
                            .setDid(mCardType.toString())
                            .setSpdt("43")
                            .setSpdid(mMidPageId.toString())
                            .setEx1("8")
                            .setEx2(if (!isExpanded) "0" else "1")
                            .setCol("readerMiddlePage")
                            .buildClick())
                    (context as BaseActivity).openInternalUrl(tongRenActionUrl)
                }
            } else {
                applyMidPage.visibility = View.GONE
            }
        }
    }

    /**
     * Mirror of the activity part of toggleActivity for single pages: only there, and only with
     * non-empty activityText, is fullScreenActivity shown, and its URL becomes activityLink.
     */
    private fun toggleSingleFullScreenActivity(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        widgetBean.data.run data@{
            if (isSinglePage) {
                if (activityText.isNotEmpty()) {
                    fullScreenActivity.visibility = View.VISIBLE
                    root.findViewById<TextView>(R.id.fullScreenActivityText).text = activityText
                    fullScreenActivity.setOnClickListener {
                        (context as BaseActivity).openInternalUrl(activityActionUrl)
                        AutoTracker.track(AutoTrackerItem.Builder()
                                .setPn(autoTrackerPageName)
                                .setPdt("1")
                                .setPdid(mBookId.toString())
                                .setBtn("activityLink")
                                .setDt("5")
                                .setDid(activityActionUrl)
                                .setSpdt("43")
                                .setSpdid(mMidPageId.toString())
                                .setCol("readerMiddlePage")
                                .buildClick())
                    }
                    activityLink = activityActionUrl
                } else {
                    // reset activity for other mode
                    fullScreenActivity.visibility = View.GONE
                }
            } else {
                // reset activity for other mode
                fullScreenActivity.visibility = View.GONE
            }
        }
    }

    /**
     * A positive voteId shows the vote entry; voteHasReward equal to 1 swaps the placeholder for a
     * gift PAG. A click from a logged-in user hides the comment row, and also cardBottom when
     * expanded, shows voteContainer and loads the vote. Closing the vote restores these views in
     * onClick.
     */
    private fun toggleVote(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        widgetBean.data.run data@{
            if (voteId > 0) {
                gotoVote.visibility = View.VISIBLE
                if (voteHasReward == 1) {
                    voteGift.visibility = View.VISIBLE
                    votePlaceHolderView.visibility = View.GONE
                    voteGift.setRepeatCount(3)
                    voteGift.setFilePathAndFlush("pag/midpage_comment_gift.pag")
                }
                gotoVote.setOnClickListener {
                    val qDUserManager = QDUserManager.getInstance()
                    if (!qDUserManager.isLoggedIn()) {
                        BusHolder.getBus().post(TimedParam(183))
                    } else {
                        if (isExpanded) cardBottom.visibility = View.INVISIBLE
                        commentInfo.visibility = View.INVISIBLE
                        AutoTracker.track(AutoTrackerItem.Builder()
                                .setPn(autoTrackerPageName)
                                .setPdt("1")
                                .setPdid(mBookId.toString())
                                .setBtn("vote")
                                .setDt("8")
                                .setDid(mCardType.toString())
                                .setSpdt("43")
                                .setSpdid(mMidPageId.toString())
                                .setEx1("8")
                                .setEx2(if (!isExpanded) "0" else "1")
                                .setCol("readerMiddlePage")
                                .buildClick())
                        // 投票
                        voteContainer.visibility = View.VISIBLE
                        addVote(voteId)
                        fullScreen.visibility = View.GONE
                    }
                }
            } else {
                gotoVote.visibility = View.GONE
            }
        }
    }
    /**
     * Rebuilds every option row from the response. Results are shown once the user has voted or
     * endTime has passed; otherwise rows are left open. Each result row shows the vote count, the
     * string c0_ and a rounded percentage of totalVoteNum.
     */
    internal fun updateVote(result: MidPageVoteBean) {
        AppMethodBeat.i(30246)
        voteItemContainer.removeAllViews()
        for (i in result.options.indices) {
            val voteResultView = LayoutInflater.from(context).inflate(R.layout.midpage_card_vote_item, null)
            val choiceTv = voteResultView.findViewById<TextView>(R.id.voteItemChoice)
            val resultTv = voteResultView.findViewById<TextView>(R.id.voteItemResult)
            val optImg = voteResultView.findViewById<ImageView>(R.id.voteImg)
            val progressBar = voteResultView.findViewById<ProgressBar>(R.id.progressBar)
            val voteItemView = voteResultView.findViewById<QDUIRoundRelativeLayout>(R.id.voteItem)

            val option = result.options[i]

            choiceTv.text = option.text

            // Results are shown once the user has voted or the vote has ended
            if (result.hasVote == 1 || result.endTime - System.currentTimeMillis() < 0) {

                voteResultView.isClickable = false
                resultTv.visibility = View.VISIBLE

                val progressCount: Int
                // A total of 0 would make the float division NaN and roundToInt throw, so it is
                // shown as 0%. For 3 of 8 votes, 37.5 rounds to 38.
                if (result.totalVoteNum != 0) {
                    progressCount = (option.voteNum.toFloat() / result.totalVoteNum * 100).roundToInt()
                } else {
                    progressCount = 0
                }

                progressBar.progress = progressCount
                resultTv.text = option.voteNum.toString() + context.getString(R.string.c0_) + "(" + progressCount + "%)"
                resultTv.setTextColor(context.resources.getColor(R.color.y0))

                // The styling blocks run in order and later ones win. The user's own option first
                // gets colour zk and a tick or cross; the correct option is then recoloured q9
                // with a tick and the dan string; when voteSetCorrect is 0, the user's option also
                // turns q9 with the icon hidden.
                if (option.hasVote == 1) {
                    optImg.visibility = View.VISIBLE

                    val optionColor = context.resources.getColor(R.color.zk)
                    choiceTv.setTextColor(optionColor)
                    resultTv.setTextColor(optionColor)
                    optImg.setColorFilter(optionColor)
                    voteItemView.roundDrawable?.setBorder(DensityUtils.dpToPx(1), ColorStateList.valueOf(optionColor))

                    if (option.correct != 1) {
                        optImg.setImageResource(R.drawable.vector_midpage_vote_choose_wrong)
                    } else {
                        optImg.setImageResource(R.drawable.vector_midpage_vote_choose)
                    }
                }

                if (option.correct == 1) {
                    val optionColor = context.resources.getColor(R.color.q9)
                    choiceTv.setTextColor(optionColor)
                    resultTv.setTextColor(optionColor)
                    optImg.setColorFilter(optionColor)

                    optImg.visibility = View.VISIBLE
                    optImg.setImageResource(R.drawable.vector_midpage_vote_choose)
                    voteItemView.roundDrawable?.setBorder(DensityUtils.dpToPx(1), ColorStateList.valueOf(optionColor))
                    resultTv.text = option.voteNum.toString() + context.getString(R.string.c0_) + "(" + progressCount + "%)" + context.getString(R.string.dan)
                }

                if (result.voteSetCorrect == 0 && option.hasVote == 1) {
                    optImg.visibility = View.GONE
                    val optionColor = context.resources.getColor(R.color.q9)
                    choiceTv.setTextColor(optionColor)
                    resultTv.setTextColor(optionColor)
                    optImg.setColorFilter(optionColor)
                    voteItemView.roundDrawable?.setBorder(DensityUtils.dpToPx(1), ColorStateList.valueOf(optionColor))
                }

                // Consumes clicks on an option that can no longer be voted for
                voteItemView.setOnClickListener { }

            } else {
                // On an open vote a row click is only recorded by AppClickTracker; this class
                // sends no vote for it.
                voteItemView.setOnClickListener { view ->
                    AppMethodBeat.i(28821)
                    AppClickTracker.trackView(view)
                    AppMethodBeat.o(28821)
                }
            }

            // Each row is 48 dp high with a 20 dp top margin and fills the width.
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(48))
            lp.setMargins(0, DensityUtils.dpToPx(20), 0, 0)

            voteItemContainer.addView(voteResultView, lp)
        }
        AppMethodBeat.o(30246)
    }

    /**
     * Copies ids from the widget and preloads a non-empty videoUrl through the proxy cache. The
     * part order matters: addBottomBarInfo loads isDanmakuSwitch from preferences and
     * addDanmakuView builds the views, and only then does switchDanmanVisibleStatus apply that
     * switch. Card types 2 and 3 show the save-image tip until btnTipOK stores the preference.
     */
    override fun bind(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        AppMethodBeat.i(29818)
        mBookName = widgetBean.trackInfo.bookName
        mBookId = widgetBean.trackInfo.bookId
        mMidPageId = widgetBean.trackInfo.pageId
        mWidgetId = widgetBean.widgetConfig.widgetId
        mResourceId = widgetBean.data.sourceId
        mPostId = widgetBean.data.ugcId
        mCardType = when (widgetBean.widgetConfig.type) {
            20 -> 1
            21 -> 2
            else -> 3
        }
        this.widgetBean = widgetBean

        val vid = widgetBean.data.videoUrl
        if (!TextUtils.isEmpty(vid)) {
            Logger2.log("mid page id: " + widgetBean.trackInfo.pageId + " , preload: " + vid)
            VideoPreloader.getInstance().preload(ProxyCacheManager.getProxyServer(), vid)
        }

        toggleVote(widgetBean)
        toggleActivity(widgetBean)
        toggleSingleFullScreenActivity(widgetBean)
        addBottomBarInfo(widgetBean, false)
        addCommentInfo(widgetBean)
        addAdInfo(widgetBean)
        addDanmakuView()
        switchDanmanVisibleStatus(isDanmakuSwitch)

        if (mCardType == 3 || mCardType == 2) {
            if (!PreferenceUtils.getBoolean(context, "pref_save_image_tip")) {
                saveImageTipLayout.visibility = View.VISIBLE
                commentInfo.visibility = View.GONE
            }
        }

        // A non-empty ad title shows the ad row and hides the comment row, whatever the save-image
        // tip did.
        if (!TextUtils.isEmpty(widgetBean.data.adData.title)) {
            advInfo.visibility = View.VISIBLE
            commentInfo.visibility = View.GONE
        }

        // A single page gets 15 dp top padding, a back button and, when a book name exists, a link
        // to book details, but no fullscreen toggle. Any other page restores these views.
        if (isSinglePage) {
            cardRootLayout.setPadding(0, DensityUtils.dpToPx(15), 0, 0)
            fullScreen.visibility = View.GONE

            backIv.visibility = View.VISIBLE

            val emptyBookName = TextUtils.isEmpty(widgetBean.trackInfo.bookName)
            if (emptyBookName) {
                goToBookDetailLayout.visibility = View.GONE
            } else {
                goToBookDetailLayout.visibility = View.VISIBLE
                bookNameTv.text = widgetBean.trackInfo.bookName
                goToBookDetailLayout.setOnClickListener { view ->
                    AppMethodBeat.i(28742)
                    QDBookDetailActivity.start(context, widgetBean.trackInfo.bookId)
                    AppClickTracker.trackView(view)
                    AppMethodBeat.o(28742)
                }
            }

            // This cast requires voteClose to sit in a LinearLayout; the top margin is changed on
            // the existing params object.
            val layoutParams = voteClose.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = DensityUtils.dpToPx(25)
            voteClose.postInvalidate()

        } else {
            cardRootLayout.setPadding(0, DensityUtils.dpToPx(0), 0, 0)
            fullScreen.visibility = View.VISIBLE
            backIv.visibility = View.GONE
            goToBookDetailLayout.visibility = View.GONE
        }

        // The back button finishes the host only when the context is an Activity, and the click is
        // recorded either way.
        backIv.setOnClickListener {
            AppMethodBeat.i(28740)
            if (context is Activity) {
                (context as Activity).finish()
            }
            AppClickTracker.trackView(it)
            AppMethodBeat.o(28740)
        }
        AppMethodBeat.o(29818)
    }

    /**
     * Inflates the layout, keeps the views, wires clicks and sizes the card, background, shadow,
     * comment and ad rows from the screen size. When cardAdapterArea is detached, danmaku status
     * false is posted, subscriptions are disposed, and the danmaku view is released unless
     * pageSwitch is 6. Card touches go only to the gesture detector.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun create(context: Context): View {
        autoTrackerPageName = if (isSinglePage) "SingleMidPageActivity" else "QDReaderActivity"
        isExpanded = false
        root = LayoutInflater.from(context).inflate(R.layout.new_midpage_card_widget, null)

        cardAdapterArea = root.findViewById(R.id.cardAdapterArea)
        cardAdapterArea.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
            }

            override fun onViewDetachedFromWindow(v: View?) {
                sendDanmakuStatus(false)
                unSubscribeDanmaku()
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
        saveImageTipLayout.isClickable = true
        voteContainer.setOnClickListener(this)
        fullScreen.setOnClickListener(this)
        sendDanmaku.setOnClickListener(this)
        retry.setOnClickListener(this)
        voteClose.setOnClickListener(this)
        // Worked example, with a density of 3: a 1080 by 2340 screen and 72 px margins give
        // cardAdapterWidth 936 and, after two 204 px bars, cardAdapterHeight 1788.
        realDrawWidth = ParamManager.getInstance().pageParam.screen.width
        realDrawHeight = ParamManager.getInstance().pageParam.screen.height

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
            // If calcFitSize16x9 returns a height of 526 for that area, the top margin is (1788 -
            // 526) / 2 = 631; an odd difference loses half a pixel to integer division.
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
            // The shadow is 48 dp wider and taller than the card; it is sized only here, so
            // startAnim leaves it unchanged.
            this.width = cardWidth + DensityUtils.dpToPx(48)
            this.height = cardHeight + DensityUtils.dpToPx(48)
            cardTopMarginInAdapterArea = (cardAdapterHeight - cardHeight) / 2
            shadow.layoutParams = this
        }
        (commentInfo.layoutParams as FrameLayout.LayoutParams).apply {
            // With the numbers above and a 48 px comment margin: 204 + 72 + 631 + 48 = 955 px from
            // the bottom, which keeps the row just above the card's lower edge.
            commentInfoSpaceBottom = bottomHeight + margin + (cardAdapterHeight - cardHeight) / 2 + commentInfoMarginBottom
            this.width = cardWidth
            setMargins(0, 0, 0, commentInfoSpaceBottom)
            commentInfo.layoutParams = this
        }
        // BottomShadowResizer is posted, so it runs only after create() returns.
        commentInfo.post(BottomShadowResizer(commentInfo, this@BaseMidPageCardWidget))

        (advInfo.layoutParams as FrameLayout.LayoutParams).apply {
            advInfoSpaceBottom = bottomHeight + margin + (cardAdapterHeight - cardHeight) / 2 + advInfoMarginBottom
            this.width = cardWidth
            setMargins(0, 0, 0, advInfoSpaceBottom)
            advInfo.layoutParams = this
        }
        // Screens narrower than the device ratio leave out the bottom bar
        displayWidth = realDrawWidth
        // For the 1080 by 2340 screen the ratio is about 0.46, below deviceRadio, so displayHeight
        // becomes 2340 - 204 = 2136; a wider screen keeps the full 2340.
        displayHeight = if (displayWidth / realDrawHeight.toFloat() < deviceRadio) {
            realDrawHeight - bottomHeight
        } else {
            realDrawHeight
        }
        // The context field is assigned only here; the lookups above use the parameter, and bind()
        // and the listeners depend on this field.
        this@BaseMidPageCardWidget.context = context
        gestureDetector = GestureDetector(context, TapGestureListener())
        // Returning true consumes every card touch, so the only card input is the double tap and
        // single tap reported by the gesture detector.
        card.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                gestureDetector.onTouchEvent(event)
                return true
            }
        })
        cardBottom.setOnTouchListener(ConsumeTouchListener)
        return root
    }
    /**
     * Runs only when authorSay is non-empty. Both animator sets start at once: the fade-in waits
     * 800 ms and slides in from -10 dp over 400 ms, and its end plays the wave PAG once. The
     * fade-out waits 4500 ms and hides the wave when it starts, so the text is fully visible from
     * 1200 ms to 4500 ms.
     */
    protected open fun doAuthorLikeAnim() {

        if (widgetBean.data.authorSay.isEmpty()) return

        val tranX1 = ObjectAnimator.ofFloat(authorLikeTextContainer, "translationX", -DensityUtils.dpToPx(10).toFloat(), 0f)
        tranX1.duration = 400

        val tapAlpha1 = ObjectAnimator.ofFloat(authorLikeTextContainer, "alpha", 0f, 1f)
        tapAlpha1.duration = 400

        val iconAlpha1 = ObjectAnimator.ofFloat(authorIcon, "alpha", 0f, 1f)
        iconAlpha1.duration = 400

        val animSetIn = AnimatorSet()
        animSetIn.playTogether(tranX1, tapAlpha1, iconAlpha1)
        animSetIn.startDelay = 800

        animSetIn.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                authorLikeWave.visibility = View.VISIBLE
                authorLikeWave.setRepeatCount(1)
                authorLikeWave.setFilePathAndFlush("pag/midpage_card_author_wave.pag")
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })

        animSetIn.start()

        val tranX2 = ObjectAnimator.ofFloat(authorLikeTextContainer, "translationX", 0f, -DensityUtils.dpToPx(10).toFloat())
        tranX2.duration = 400

        val tapAlpha2 = ObjectAnimator.ofFloat(authorLikeTextContainer, "alpha", 1f, 0f)
        tapAlpha2.duration = 400

        val iconAlpha2 = ObjectAnimator.ofFloat(authorIcon, "alpha", 1f, 0f)
        iconAlpha2.duration = 400

        val animSetOut = AnimatorSet()
        animSetOut.playTogether(tranX2, tapAlpha2, iconAlpha2)
        animSetOut.startDelay = 4500

        animSetOut.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                authorLikeWave.visibility = View.GONE
            }
        })

        animSetOut.start()
    }


    // Loads the danmaku for the current playback position (in seconds) after the given delay.
    internal fun getDanmakuList(bookId: Long, midPageId: Long, resourceId: Long, type: Int, delayMillis: Long) {
        // The playback time is read inside flatMap, so it is taken after the delay;
        // mLastGetDanmakuTime stores it times 1000. The subscription goes into mSubscribeList, so
        // onPause and a detach cancel a pending fetch.
        addDanmakuSubscribes(observeOnMain(Observable.just(bookId)
                .delay(delayMillis, TimeUnit.MILLISECONDS)
                .flatMap {
                    val currentTime = getCurrentTimeAt()

                    mLastGetDanmakuTime = currentTime * 1000

                    RetrofitManager.getMidPageService()
                            .getMidPageDanmu(bookId, midPageId, resourceId, type, currentTime, 10)
                }.compose(RxTransformers.extractServerData()))
                .subscribe(DanmakuListConsumer(this), DanmakuLoadErrorConsumer))
    }

    /**
     * followState exposes isFollow as last set by queryFollow or a successful followUser.
     */
    val followState: Boolean
        get() = isFollow

    // No-op by default; subclasses may override.
    open fun doRetry(url: String) {

    }

    /**
     * The base class reports time 0, so danmaku start, fetch and post all use 0 unless a subclass
     * overrides this.
     */
    internal open fun getCurrentTimeAt(): Long {
        return 0L
    }

    /**
     * The widget fills the width and is as tall as the page from ParamManager, matching height().
     */
    override fun layoutParams(): LinearLayout.LayoutParams {
        val height = ParamManager.getInstance().pageParam.pageHeight
        return LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            height
        )
    }

    override fun height(widget: YWMidPageModel.MidPageItem2.Widget): Int {
        return ParamManager.getInstance().pageParam.pageHeight
    }

    /**
     * Handles the fullscreen, send, retry, vote-close and tip buttons. startAnim receives
     * isExpanded as isShrink, so an expanded card shrinks and a collapsed one expands; tracking
     * here still sees the old isExpanded, because it flips only when the animation ends.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.fullScreen -> {
                startAnim(isExpanded, 600)
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn(autoTrackerPageName)
                        .setPdt("1").setPdid(mBookId.toString() + "")
                        .setDt("8").setDid(mCardType.toString() + "")
                        .setSpdt("43").setSpdid(mMidPageId.toString() + "")
                        .setCol("readerMiddlePage").setBtn("fullScreen")
                        .setEx1("8").setEx2(if (isExpanded) "1" else "0").buildClick()
                )
                AutoTracker.collect(
                    AutoTrackerItem.Builder()
                        .setPn("QDReaderActivity").setPdt("1").setPdid(mBookId.toString() + "")
                        .setDt("8").setDid(mCardType.toString() + "")
                        .setSpdt("43").setSpdid(mMidPageId.toString() + "")
                        .setCol("readerMiddlePage")
                        .setEx1("8").setEx2(if (isExpanded) "1" else "0").buildCol()
                )
            }
            R.id.sendDanmaku -> {
                // With danmaku switched off, only the bql toast is shown and posting is not
                // offered.
                if (!isDanmakuSwitch) {
                    QDToast.show(context, context.getString(R.string.bql), Toast.LENGTH_SHORT)
                    AppClickTracker.trackView(v)
                    return
                }
                val actionLimitParams = ValidateActionLimitUtil.ActionLimitParams()
                actionLimitParams.objId = mMidPageId
                // The action check runs with 22 as given. Only onPassed opens the post screen; the
                // listener it sets posts non-blank text through postDanmaku and returns true for
                // any input.
                ValidateActionLimitUtil.validateActionWithParams(
                    context,
                    22,
                    actionLimitParams,
                    object : ValidateActionLimitUtil.ActionLimitCallback {
                        override fun onLimitsFailed(
                            url: String?,
                            types: JSONArray?,
                            errorJson: JSONObject?
                        ) {
                        }

                        override fun onPermissionDenied(
                            errorMsg: String?,
                            types: JSONArray?,
                            errorJson: JSONObject?
                        ) {
                            QDToast.show(context, errorMsg, Toast.LENGTH_SHORT)
                        }

                        override fun onError(errorCode: Int, errorMessage: String?) {
                            QDToast.show(context, errorMessage, Toast.LENGTH_SHORT)
                        }

                        override fun onAllPassed(url: String?, errorJson: JSONObject?) {
                            QDToast.show(context, url, Toast.LENGTH_SHORT)
                        }

                        override fun onPassed(url: String?, errorJson: JSONObject?) {
                            MidPagePostDanmakuActivity.start(
                                context,
                                mBookId,
                                mMidPageId,
                                mResourceId,
                                mCardType
                            )
                            MidPagePostDanmakuActivity.postDanmakuListener = object :
                                MidPagePostDanmakuActivity.PostDanmakuListener {
                                override fun submit(
                                    danmakuContent: String,
                                    activityRef: WeakReference<Activity>
                                ): Boolean {
                                    if (danmakuContent.isNotBlank()) {
                                        postDanmaku(danmakuContent)
                                    }
                                    return true
                                }
                            }
                        }
                    })
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn(autoTrackerPageName)
                        .setPdt("1").setPdid(mBookId.toString() + "")
                        .setDt("8").setDid(mCardType.toString() + "")
                        .setSpdt("43").setSpdid(mMidPageId.toString() + "")
                        .setCol("readerMiddlePage").setBtn("sendDanmaku")
                        .setEx1("8").setEx2(if (isExpanded) "1" else "0").buildClick()
                )
            }
            // Asks for a new media URL: 1 for card type 1 and 2 for every other type. On success
            // the loading and error views are hidden and doRetry receives MediaUrl, an empty
            // method in this class.
            R.id.retry -> {
                retryLoading.visibility = View.VISIBLE
                retryLoading.playAnimationStyle(2)

                RetrofitManager.getServiceF().getMediaUrl(widgetBean.data.sourceId,
                    if (mCardType == 1) 1 else 2)
                    .observeOnMain()
                    .subscribe(
                        {
                            retryLoading.stopAnimation()
                            retryLoading.visibility = View.INVISIBLE
                            loadingError.visibility = View.GONE
                            val url = it.data.optString("MediaUrl")
                            doRetry(url)
                        },
                        {
                            QDToast.show(context, it.message, Toast.LENGTH_SHORT)
                        })
            }
            // A tap on the vote container and the close button restore the same state: the bottom
            // bar and comment row come back, the vote hides and, except on single pages, the
            // fullscreen toggle returns.
            R.id.voteContainer -> {
                cardBottom.visibility = View.VISIBLE
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn(autoTrackerPageName)
                        .setPdt("1").setPdid(mBookId.toString() + "")
                        .setDt("8").setDid(mCardType.toString() + "")
                        .setSpdt("43").setSpdid(mMidPageId.toString() + "")
                        .setCol("readerMiddlePage").setBtn("voteContainer")
                        .setEx1("8").setEx2(if (isExpanded) "1" else "0").buildClick()
                )
                voteContainer.visibility = View.GONE
                commentInfo.visibility = View.VISIBLE
                if(!isSinglePage){
                    fullScreen.visibility = View.VISIBLE
                }
            }
            R.id.voteClose -> {
                cardBottom.visibility = View.VISIBLE
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn(autoTrackerPageName)
                        .setPdt("1").setPdid(mBookId.toString() + "")
                        .setDt("8").setDid(mCardType.toString() + "")
                        .setSpdt("43").setSpdid(mMidPageId.toString() + "")
                        .setCol("readerMiddlePage").setBtn("voteClose")
                        .setEx1("8").setEx2(if (isExpanded) "1" else "0").buildClick()
                )
                voteContainer.visibility = View.GONE
                if(!isSinglePage){
                    fullScreen.visibility = View.VISIBLE
                }
                commentInfo.visibility = View.VISIBLE
            }
            // The tip is stored as seen; the comment row then stays hidden for image cards and
            // reappears otherwise.
            R.id.btnTipOK -> {
                PreferenceUtils.setBoolean(context, "pref_save_image_tip", true)
                val hasImage = widgetBean.data.imgUrl.isNotEmpty()
                if(hasImage) {
                    commentInfo.visibility = View.GONE
                }else{
                    commentInfo.visibility = View.VISIBLE
                }
                saveImageTipLayout.visibility = View.GONE
            }
        }
        // Every click that reaches this listener is recorded, including ids that no branch
        // handles.
        AppClickTracker.trackView(v)
    }



    /**
     * This constructor does not keep the context; create() must still be called to assign it and
     * build the views.
     */
    constructor(context: Context) : this() {
        autoTrackerPageName = ""
    }

    /**
     * Finds the first type 7 item and acts only while its isLike is 0, so a double tap can set it
     * but never clear it; it also plays the full-screen animation and sends a doubleFav event.
     */
    protected open fun onDoubleClick() {
        AppMethodBeat.i(30449)
        widgetBean.data.items.firstOrNull { it.type == 7 }?.let { firstLikeData ->
            if (firstLikeData.isLike == 0) {
                doFavorClick(firstLikeData)
                showFavorAnimInScreen()
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn(autoTrackerPageName)
                        .setPdt("1")
                        .setPdid(mBookId.toString())
                        .setDt("8")
                        .setDid(mCardType.toString())
                        .setSpdt("43")
                        .setSpdid(mMidPageId.toString())
                        .setCol("readerMiddlePage")
                        .setBtn("doubleFav")
                        .setEx1("8")
                        .setEx2(if (!isExpanded) "0" else "1")
                        .buildClick()
                )
            }
        }

        AppMethodBeat.o(30449)
    }

    /**
     * Sends an exposure event for the activity link when one was set, and an ad exposure event
     * when adId is non-empty.
     */
    override fun onPageShow() {
        AppMethodBeat.i(30518)
        super.onPageShow()
        if (activityLink.length > 0) {
            Logger2.log("onMidPageShowed:activityLink $mMidPageId")
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn(autoTrackerPageName)
                    .setPdt("1")
                    .setPdid(mBookId.toString())
                    .setDt("5")
                    .setDid(activityLink)
                    .setSpdt("43")
                    .setSpdid(mMidPageId.toString())
                    .setCol("readerMiddlePageActivityLink")
                    .buildCol()
            )
        }
        if (widgetBean.data.adData.adId.length > 0) {
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn(autoTrackerPageName)
                    .setPdt("1")
                    .setPdid(mBookId.toString())
                    .setDt("43")
                    .setEx2(if (!isExpanded) "0" else "1")
                    .setDid(mMidPageId.toString())
                    .setCol("zhongjianye_guanggao")
                    .buildCol()
            )
        }
        AppMethodBeat.o(30518)
    }


    /**
     * Pausing disposes the pending danmaku fetches and marks danmaku as resumed, which keeps the
     * count view hidden on the next switch-on.
     */
    override fun onPause() {
        AppMethodBeat.i(30478)
        super.onPause()
        unSubscribeDanmaku()
        isDanmakuResumed = true
        AppMethodBeat.o(30478)
    }

    /**
     * Only type 22 widgets resume a paused danmaku view here. onFinishTemporaryDetach is then
     * called on cardAdapterArea for any type.
     */
    override fun onResume() {
        AppMethodBeat.i(30473)
        super.onResume()
        if (widgetBean.widgetConfig.type == 22 && mDanmakuView?.isPaused() == true) {
            mDanmakuView?.resume()
            isDanmakuResumed = true
        }
        cardAdapterArea.onFinishTemporaryDetach()
        AppMethodBeat.o(30473)
    }

    override fun onWidgetVisibility(visible: Boolean) {
        AppMethodBeat.i(30497)
        super.onWidgetVisibility(visible)
        if (widgetBean.widgetConfig.type == 22) {
            // danmaku starts only when the widget has just become visible
            var showStatue = false
            // Trace: hidden to visible posts a new start in 1500 ms; visible to visible posts
            // nothing and cancels the bind-time showDanmaku; visible to hidden cancels both
            // showDanmaku and the Runnable kept in visibleShowDanmaku.
            if (isWidgetLastTimeVisible != visible) {
                Logger.d("danmaku", "id: ${widgetBean.widgetConfig.widgetId}, visible changed: $visible , showDanmaku: ${showDanmaku}")
                showStatue = visible
            }
            isWidgetLastTimeVisible = visible
            if (showStatue) {
                danmakuHandler.postDelayed(object : Runnable {
                    override fun run() {
                        AppMethodBeat.i(28800)
                        Logger.d("danmaku", "start danmaku")
                        mDanmakuView?.startDanmaku(getCurrentTimeAt())
                        sendDanmakuStatus(true)
                        getDanmakuList(mBookId, mMidPageId, mResourceId, 3, 0)
                        AppMethodBeat.o(28800)
                    }
                }.also { visibleShowDanmaku = it }, 1500)
            } else {
                danmakuHandler.removeCallbacks(showDanmaku)
                // Only hiding cancels the start posted above; a repeated visible call keeps it.
                if (!visible) {
                    visibleShowDanmaku?.let { danmakuHandler.removeCallbacks(it) }
                }
            }
        }
        AppMethodBeat.o(30497)
    }

    /**
     * The Runnable last posted by onWidgetVisibility, kept so that a later hide can remove it from
     * danmakuHandler.
     */
    private var visibleShowDanmaku: Runnable? = null

    /**
     * With isFromLogin true, a target not yet followed is followed right away instead of showing
     * the button.
     */
    fun queryFollow(isFromLogin: Boolean) {
        AppMethodBeat.i(29992)
        widgetBean.data?.let { queryFollow(it.userId, isFromLogin) }
        AppMethodBeat.o(29992)
    }

    /**
     * Posts TimedParam(200) with the status; showDanmaku sends true and a detach of
     * cardAdapterArea sends false.
     */
    internal fun sendDanmakuStatus(status: Boolean) {
        AppMethodBeat.i(30461)
        try {
            BusHolder.getBus().post(TimedParam(200, arrayOf(status)))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(30461)
    }

    /**
     * Posts TimedParam(189) with isPlay; nothing in this class calls it.
     */
    protected fun sendPlayStatus(isPlay: Boolean) {
        AppMethodBeat.i(30298)
        try {
            BusHolder.getBus().post(TimedParam(189, arrayOf(isPlay)))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(30298)
    }

    // isShrink 为 true 时从全屏收回到卡片大小，为 false 时从卡片展开到全屏
    fun startAnim(isShrink: Boolean, durationTime: Long) {
        // One animator runs from 0 to 1, and every size is start + (value * gap) truncated to Int.
        // Expanding a 936 px wide card to 1080 px, value 0.5 gives 936 + 72 = 1008 px.
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = durationTime
        animator.interpolator = FastOutSlowInInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            // The toggle is disabled for the whole animation so a second tap cannot start an
            // opposite run; the bottom bar is redrawn with true when expanding.
            override fun onAnimationStart(animation: Animator) {
                fullScreen.isEnabled = false
                addBottomBarInfo(widgetBean, !isShrink)
                if (isShrink) {
                    fullScreen.setImageResource(R.drawable.vector_midpage_card_full_screen)
                    seek.visibility = View.GONE
                }
                sendBeginFullScreenStatus(!isShrink)
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!isShrink && mCardType != 3) {
                    seek.visibility = View.VISIBLE
                }
                if (!isShrink) {
                    fullScreen.setImageResource(R.drawable.vector_midpage_card_full_screen_1)
                }
                fullScreen.isEnabled = true
                // The state flips only here, after the sizes have reached their end values, and
                // the 188 event reports the new state.
                isExpanded = !isExpanded
                sendFullScreenStatus(isExpanded)
                doAnimEnd()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // Each pair picks start and end values from isShrink: expanding goes from the card sizes
        // to the screen and display sizes, and shrinking reverses the pair.
        val animStartCardAdapterWidth = if (isShrink) realDrawWidth else cardAdapterWidth
        val animStartCardAdapterHeight = if (isShrink) realDrawHeight else cardAdapterHeight
        val animEndCardAdapterWidth = if (isShrink) cardAdapterWidth else realDrawWidth
        val animEndCardAdapterHeight = if (isShrink) cardAdapterHeight else realDrawHeight
        val animCardAdapterWidthGap = animEndCardAdapterWidth - animStartCardAdapterWidth
        val animCardAdapterHeightGap = animEndCardAdapterHeight - animStartCardAdapterHeight
        val cardAdapterParams = cardAdapterArea.layoutParams as FrameLayout.LayoutParams
        val animStartCardWidth = if (isShrink) displayWidth else cardWidth
        val animStartCardHeight = if (isShrink) displayHeight else cardHeight
        val animStartCardMarginTop = if (isShrink) 0 else cardTopMarginInAdapterArea
        val animStartCardRadius = if (isShrink) 0 else radius
        val animEndCardWidth = if (isShrink) cardWidth else displayWidth
        val animEndCardHeight = if (isShrink) cardHeight else displayHeight
        val animEndCardMarginTop = if (isShrink) cardTopMarginInAdapterArea else 0
        val animEndCardRadius = if (isShrink) radius else 0
        val animCardWidthGap = animEndCardWidth - animStartCardWidth
        val animCardHeightGap = animEndCardHeight - animStartCardHeight
        val animCardMarginGap = animEndCardMarginTop - animStartCardMarginTop
        val animCardRadiusGap = animEndCardRadius - animStartCardRadius

        val cardParams = card.layoutParams as FrameLayout.LayoutParams

        val animStartBgWidth = if (isShrink) realDrawWidth else cardWidth
        val animStartBgHeight = if (isShrink) realDrawHeight else cardHeight
        val animEndBgWidth = if (isShrink) cardWidth else realDrawWidth
        val animEndBgHeight = if (isShrink) cardHeight else realDrawHeight
        val animBgWidthGap = animEndBgWidth - animStartBgWidth
        val animBgHeightGap = animEndBgHeight - animStartBgHeight

        val mContainerBgParams = containerBg.layoutParams as FrameLayout.LayoutParams

        val animCommentInfoStartWidth = if (isShrink) displayWidth else cardWidth
        // Expanded, the comment row sits bottomHeight plus 16 dp from the bottom; collapsed, it
        // uses commentInfoSpaceBottom from create(). The ad row follows the same rule with its 8
        // dp margin.
        val animCommentInfoStartMarginBottom = if (isShrink) bottomHeight + commentInfoMarginBottom else commentInfoSpaceBottom
        val animCommentInfoEndWidth = if (isShrink) cardWidth else displayWidth
        val animCommentInfoEndMarginBottom = if (isShrink) commentInfoSpaceBottom else bottomHeight + commentInfoMarginBottom
        val animCommentInfoWidthGap = animCommentInfoEndWidth - animCommentInfoStartWidth
        val animCommentInfoMarginGap = animCommentInfoEndMarginBottom - animCommentInfoStartMarginBottom

        val commentInfoParams = commentInfo.layoutParams as FrameLayout.LayoutParams

        val animAdvStartWidth = if (isShrink) displayWidth else cardWidth
        val animAdvStartMarginBottom = if (isShrink) bottomHeight + advInfoMarginBottom else advInfoSpaceBottom
        val animAdvEndWidth = if (isShrink) cardWidth else displayWidth
        val animAdvEndMarginBottom = if (isShrink) advInfoSpaceBottom else bottomHeight + advInfoMarginBottom
        val animAdvWidthGap = animAdvEndWidth - animAdvStartWidth
        val animAdvMarginGap = animAdvEndMarginBottom - animAdvStartMarginBottom

        val advInfoParams = advInfo.layoutParams as FrameLayout.LayoutParams

        val animDanmakuStartMarginTop = if (isShrink) danmakuMarginTopInFull else danmakuMarginTop
        val animDanmakuEndMarginTop = if (isShrink) danmakuMarginTop else danmakuMarginTopInFull
        val animDanmakuMarginGap = animDanmakuEndMarginTop - animDanmakuStartMarginTop

        val danmakuParams = danmakuContainer.layoutParams as FrameLayout.LayoutParams
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float

            val animCardAdapterWidth = animStartCardAdapterWidth + (value * animCardAdapterWidthGap).toInt()
            val animCardAdapterHeight = animStartCardAdapterHeight + (value * animCardAdapterHeightGap).toInt()
            cardAdapterParams.width = animCardAdapterWidth
            cardAdapterParams.height = animCardAdapterHeight

            val animCardWidth = animStartCardWidth + (value * animCardWidthGap).toInt()
            val animCardHeight = animStartCardHeight + (value * animCardHeightGap).toInt()
            val animCardMarginTop = animStartCardMarginTop + (value * animCardMarginGap).toInt()
            val animCardRadius = animStartCardRadius + (value * animCardRadiusGap).toInt()
            cardParams.width = animCardWidth
            cardParams.height = animCardHeight
            cardParams.topMargin = animCardMarginTop
            // The card and the background are centred horizontally in the current adapter width;
            // each left margin is half the difference, rounded down.
            cardParams.leftMargin = (animCardAdapterWidth - animCardWidth) / 2

            val animBgWidth = animStartBgWidth + (value * animBgWidthGap).toInt()
            val animBgHeight = animStartBgHeight + (value * animBgHeightGap).toInt()
            mContainerBgParams.width = animBgWidth
            mContainerBgParams.height = animBgHeight
            mContainerBgParams.topMargin = animCardMarginTop
            mContainerBgParams.leftMargin = (animCardAdapterWidth - animBgWidth) / 2

            val animCommentInfoWidth = animCommentInfoStartWidth + (value * animCommentInfoWidthGap).toInt()
            val animCommentInfoMarginBottom = animCommentInfoStartMarginBottom + (value * animCommentInfoMarginGap).toInt()
            commentInfoParams.width = animCommentInfoWidth
            commentInfoParams.bottomMargin = animCommentInfoMarginBottom

            val animAdvInfoWidth = animAdvStartWidth + (value * animAdvWidthGap).toInt()
            val animAdvInfoMarginBottom = animAdvStartMarginBottom + (value * animAdvMarginGap).toInt()
            advInfoParams.width = animAdvInfoWidth
            advInfoParams.bottomMargin = animAdvInfoMarginBottom

            val animDanmakuMarginTop = animDanmakuStartMarginTop + (value * animDanmakuMarginGap).toInt()
            danmakuParams.topMargin = animDanmakuMarginTop

            // doContainerAnim receives every animated value so subclasses can move their own
            // content in step; it does nothing here.
            doContainerAnim(value)

            // The timeline is shown in the first half of a shrink and the second half of an
            // expand; the other halves keep root fully opaque. The seek bar is not clickable on
            // any frame.
            when {
                ((value < 0.5f) && isShrink) || ((value >= 0.5f) && !isShrink) -> {
                    seek.isClickable = false
                    timeline.visibility = View.VISIBLE
                }
                ((value < 0.5f) && !isShrink) -> {
                    root.alpha = 1f
                    seek.isClickable = false
                }
                (value >= 0.5f) && isShrink -> {
                    root.alpha = 1f
                    seek.isClickable = false
                }
            }
        }
        animator.start()
    }

    /**
     * The card cannot be split, always reports itself as full screen, and play() does nothing in
     * this class.
     */
    override fun canBeDivided(): Boolean = false

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun play() {}

    protected open fun onSingleClick() {}

    protected open fun doAnimEnd() {}
    internal open fun doContainerAnim(value: Float) {}

    protected open fun pauseDanmaku() {}

    /**
     * Disposing cancels every pending danmaku fetch; nulling the list makes the next
     * addDanmakuSubscribes create a fresh one, and calling it twice does nothing.
     */
    public fun unSubscribeDanmaku() {
        if (mSubscribeList != null && !mSubscribeList!!.isDisposed) {
            mSubscribeList?.dispose()
            mSubscribeList = null
        }
    }

    /**
     * Asks whether the current user follows the target. A first entry with isFavor 1 sets isFollow
     * and hides the button. Otherwise, coming from login, it follows at once, or it shows the
     * button in state 0. A null or empty list, or an error, hides the button.
     */
    @SuppressLint("CheckResult")
    private fun queryFollow(targetUserId: Long, isFromLogin: Boolean) {
        val userId = QDUserManager.getInstance().userId
        val queryFollows = QDRetrofitClient.getFollowApi().checkFavor(userId, targetUserId.toString())
            .compose(RxTransformers.extractServerData())
        observeOnMain(queryFollows).subscribe(Consumer { list: QDFollowFavListBean? ->
            if (list != null) {
                val followList = list.followList
                if (followList != null && followList.size > 0) {
                    // Only the first entry is checked, and it is cast to QDFollowFavBean; any
                    // other element type throws ClassCastException.
                    val isFavor = (followList[0] as QDFollowFavBean).isFavor
                    if (isFavor == 1) {
                        isFollow = true
                        followBtn.visibility = View.GONE
                    } else {
                        if (isFromLogin) {
                            followUser(targetUserId, false)
                        } else {
                            followBtn.buttonState = 0
                            followBtn.visibility = View.VISIBLE
                        }
                    }
                    return@Consumer
                }
            }
            followBtn.visibility = View.GONE
        }, Consumer { followBtn.visibility = View.GONE })
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class CardType

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(event: MotionEvent?): Boolean {
            onDoubleClick()
            return super.onDoubleTap(event)
        }

        override fun onSingleTapConfirmed(event: MotionEvent?): Boolean {
            onSingleClick()
            return super.onSingleTapConfirmed(event)
        }
    }

}
