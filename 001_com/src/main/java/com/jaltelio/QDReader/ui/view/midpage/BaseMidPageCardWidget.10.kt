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
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.events.TimedParam
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.component.danmaku.YWDanmakuView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.util.Logger2
import com.ixlefen.midpage.widget.PlayableWidget

/**
 * Base mid-page card; each event here is guarded by the widget type or by non-empty data, and
 * every call is wrapped in AppMethodBeat.i/o pairs.
 */
open class BaseMidPageCardWidget : PlayableWidget, View.OnClickListener {
    protected lateinit var activity: View
    protected lateinit var fullScreenActivity: View
    protected var activityLink: String = ""
    protected var mMidPageId: Long = 0
    protected var mBookId: Long = 0
    protected var mBookName: String = ""
    protected var mCardType: Int = 0
    protected lateinit var backIv: View
    protected lateinit var bookNameTv: TextView
    protected lateinit var followBtn: QDUIButton
    protected lateinit var authorIcon: QDUIRoundImageView
    protected lateinit var authorLikeText: TextView
    protected lateinit var container: FrameLayout
    protected lateinit var cardAdapterArea: FrameLayout
    protected lateinit var cardBottom: FrameLayout
    protected lateinit var card: QDUIClipContentFrameLayout
    protected lateinit var context: Context
    protected var displayWidth: Int = 0
    protected var displayHeight: Int = 0
    protected var cardWidth: Int = 0
    protected var cardHeight: Int = 0
    protected lateinit var authorLikeWave: PAGWrapperView
    protected lateinit var widgetBean: YWMidPageModel.MidPageItem2.Widget
    protected lateinit var cardRootLayout: RelativeLayout
    protected lateinit var goToBookDetailLayout: View
    protected lateinit var authorLikeLayout: LinearLayout
    protected lateinit var applyMidPage: PAGWrapperView
    protected lateinit var authorLikeTextContainer: LinearLayout
    protected lateinit var bottomShadowView: View
    protected lateinit var authorLikeTextLeftIv: ImageView
    protected lateinit var action: ImageView
    protected lateinit var commentInfo: LinearLayout

    protected lateinit var advInfo: RelativeLayout
    protected lateinit var advTitleTv: TextView
    protected lateinit var advDescTv: TextView
    protected lateinit var advOpenBtn: QDUIButton

    protected var danmakuNumberBtn: Button? = null
    protected var danmakuSwitchIv: ImageView? = null
    protected var isDanmakuSwitch = false
    protected var isDanmakuResumed = false
    protected var mDanmakuView: YWDanmakuView? = null
    internal lateinit var showDanmaku: Runnable
    internal lateinit var danmakuHandler: Handler

    protected lateinit var danmakuBreathPAGView: PAGWrapperView
    protected lateinit var gotoVote: View
    protected lateinit var loadingError: LinearLayout

    protected var isExpanded = false
    protected lateinit var fullScreen: ImageView

    protected var danmakuCountView: View? = null
    protected lateinit var favorInScreen: PAGWrapperView
    protected lateinit var btnTipOK: View

    /**
     * Starts false, so the first visible=true report for a type 22 widget counts as a change and
     * starts the danmaku.
     */
    protected var isWidgetLastTimeVisible:Boolean = false
    var autoTrackerPageName: String

    constructor(context: Context) : super(context) {
        // Empty until set by the owner; tracking events sent before then carry an empty page name.
        autoTrackerPageName = ""
    }

    protected open fun onDoubleClick() {
        AppMethodBeat.i(30449)
        // Only the first item of type 7 is used, and only when isLike is 0, so a double tap can
        // add a favor but never removes one.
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

    override fun onPageShow() {
        AppMethodBeat.i(30518)
        super.onPageShow()
        // An empty activityLink skips the activity exposure event.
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
        // An empty adId means no ad, so no ad exposure event is sent.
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


    override fun onPause() {
        AppMethodBeat.i(30478)
        super.onPause()
        unSubscribeDanmaku()
        isDanmakuResumed = true
        AppMethodBeat.o(30478)
    }

    override fun onResume() {
        AppMethodBeat.i(30473)
        super.onResume()
        // Only type 22 widgets resume their danmaku, and only when the view reports it is paused.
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
            // Only a change from the last reported visibility can start the danmaku, so repeated
            // visible=true calls do not post the start again.
            if (isWidgetLastTimeVisible != visible) {
                Logger.d("danmaku", "id: ${widgetBean.widgetConfig.id}, visible changed: $visible , showDanmaku: ${showDanmaku}")
                showStatue = visible
            }
            // This is recorded after the comparison so the next call is compared with this one.
            isWidgetLastTimeVisible = visible
            if (showStatue) {
                // Starting is delayed 1500 ms through danmakuHandler, so the danmaku starts at
                // currentTimeAt, sends the danmaku status and requests the list only after that
                // wait.
                danmakuHandler.postDelayed(object : Runnable {
                    override fun run() {
                        AppMethodBeat.i(28800)
                        Logger.d("danmaku", "start danmaku")
                        mDanmakuView?.startDanmaku(currentTimeAt)
                        sendDanmakuStatus(true)
                        getDanmakuList(mBookId, mMidPageId, mResourceId, 3, 0)
                        AppMethodBeat.o(28800)
                    }
                }, 1500)
            } else {
                danmakuHandler.removeCallbacks(showDanmaku)
            }
        }
        AppMethodBeat.o(30497)
    }

    fun queryFollow(isFromLogin: Boolean) {
        AppMethodBeat.i(29992)
        // Skips the query when data is null.
        widgetBean.data?.let { queryFollow(it.userId, isFromLogin) }
        AppMethodBeat.o(29992)
    }

    protected fun sendDanmakuStatus(status: Boolean) {
        AppMethodBeat.i(30461)
        // A failing bus post is caught and printed so the caller continues; 200 is the event code
        // for danmaku status.
        try {
            BusHolder.bus.post(TimedParam(200, arrayOf(status)))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(30461)
    }

    protected fun sendPlayStatus(isPlay: Boolean) {
        AppMethodBeat.i(30298)
        try {
            // Same pattern as sendDanmakuStatus, with event code 189 for play status.
            BusHolder.bus.post(TimedParam(189, arrayOf(isPlay)))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(30298)
    }

    private inner class TapGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * GestureDetector calls this only after the double-tap timeout passes with no second tap,
         * so a double tap never also runs onSingleClick.
         */
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            AppMethodBeat.i(28811)
            onSingleClick()
            val supper = super.onSingleTapConfirmed(e)
            AppMethodBeat.o(28811)
            return supper
        }

        override fun onDoubleTap(e: MotionEvent?): Boolean {
            AppMethodBeat.i(28807)
            onDoubleClick()
            val supper = super.onDoubleTap(e)
            AppMethodBeat.o(28807)
            return supper
        }
    }

}
