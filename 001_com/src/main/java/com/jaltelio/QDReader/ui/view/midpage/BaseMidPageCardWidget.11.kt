package com.jaltelio.QDReader.ui.view.midpage

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.widget.QDUIClipContentFrameLayout
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.retrofit.QDRetrofitClient
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.framework.widget.media.QDMediaSeekBar
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavBean
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavListBean
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.widget.PlayableWidget

import io.reactivex.disposables.a_2
import io.reactivex.functions.Consumer

public open class BaseMidPageCardWidget(context: Context, data: YWMidPageModel.MidPageItem2.Widget) : PlayableWidget(context, data), View.OnClickListener {
    protected lateinit var root: View
    private val radius: Int
    private val bottomHeight: Int
    internal val commentInfoMarginBottom: Int
    internal val advInfoMarginBottom: Int
    internal lateinit var danmakuContainer: FrameLayout
    private val danmakuMarginTopInFull: Int
    private val danmakuMarginTop: Int

    protected var isWidgetLastTimeVisible = false

    private var realDrawWidth = 0
    private var realDrawHeight = 0
    private var cardAdapterWidth = 0
    private var cardAdapterHeight = 0
    private var cardTopMarginInAdapterArea = 0
    private var cardWidth = 0
    private var cardHeight = 0
    private var displayWidth = 0
    private var displayHeight = 0
    protected lateinit var cardAdapterArea: FrameLayout
    protected lateinit var card: QDUIClipContentFrameLayout
    internal lateinit var containerBg: QDUIClipContentFrameLayout
    internal var commentInfoSpaceBottom = 0
    protected lateinit var commentInfo: LinearLayout
    private var advInfoSpaceBottom = 0
    protected lateinit var advInfo: RelativeLayout
    var isSinglePage = false

    protected lateinit var widgetBean: YWMidPageModel.MidPageItem2.Widget

    protected lateinit var seek: QDMediaSeekBar
    protected lateinit var timeStart: TextView
    protected lateinit var timeEnd: TextView
    protected lateinit var timeline : LinearLayout
    protected lateinit var saveImageTipLayout: View
    protected var isExpanded = false
    private var isFollow = false

    protected var mWidgetId: String
    protected var mPostId = 0L

    protected lateinit var retry: QDUIClipContentFrameLayout
    protected lateinit var retryLoading: QDUIBaseLoadingView

    protected lateinit var voteContainer: LinearLayout
    protected lateinit var voteItemContainer: LinearLayout
    protected lateinit var voteTitle: TextView
    protected lateinit var voteEndTime: TextView
    protected lateinit var voteClose: FrameLayout
    protected lateinit var voteGift: PAGWrapperView

    protected var mMidPageId = 0L
    protected var mResourceId = 0L

    protected lateinit var votePlaceHolderView: View

    protected lateinit var shadow: QDUIClipContentFrameLayout

    // isShrink 为 true 时从全屏收回到卡片大小，为 false 时从卡片展开到全屏
    fun startAnim(isShrink: Boolean, durationTime: Long) {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = durationTime
        animator.interpolator = FastOutSlowInInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Disabled for the whole run so a second tap cannot start a competing animation on
                // the same layout params. onAnimationEnd turns it back on.
                getFullScreen().isEnabled = false
                // Receives the target state: true when going to full screen.
                addBottomBarInfo(widgetBean, !isShrink)
                if (isShrink) {
                    getFullScreen().setImageResource(R.drawable.vector_midpage_card_full_screen)
                    seek.visibility = View.GONE
                }
                // Reports the state being entered at the start. sendFullScreenStatus then reports
                // the settled state once the animation ends.
                sendBeginFullScreenStatus(!isShrink)
            }

            override fun onAnimationEnd(animation: Animator) {
                // For card type 3 the seek bar stays hidden after expanding.
                if (!isShrink && mCardType != 3) {
                    seek.visibility = View.VISIBLE
                }
                if (!isShrink) {
                    getFullScreen().setImageResource(R.drawable.vector_midpage_card_full_screen_1)
                }
                getFullScreen().isEnabled = true
                // The flag is flipped rather than set from isShrink, so it stays correct only
                // while callers pass isShrink equal to the current isExpanded. A mismatched call
                // would leave the flag in the opposite state from the layout.
                isExpanded = !isExpanded
                sendFullScreenStatus(isExpanded)
                doAnimEnd()
            }

            // Android's ValueAnimator still calls onAnimationEnd after a cancel. A cancelled run
            // therefore re-enables the button, flips isExpanded and reports the new state, even
            // though the sizes stop part-way.
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // Start and end values swap with the direction, so each gap is negative on shrink and
        // positive on expand.
        val animStartCardAdapterWidth = if (isShrink) realDrawWidth else cardAdapterWidth
        val animStartCardAdapterHeight = if (isShrink) realDrawHeight else cardAdapterHeight
        val animEndCardAdapterWidth = if (isShrink) cardAdapterWidth else realDrawWidth
        val animEndCardAdapterHeight = if (isShrink) cardAdapterHeight else realDrawHeight
        val animCardAdapterWidthGap = animEndCardAdapterWidth - animStartCardAdapterWidth
        val animCardAdapterHeightGap = animEndCardAdapterHeight - animStartCardAdapterHeight
        val cardAdapterParams = cardAdapterArea.layoutParams as FrameLayout.LayoutParams
        val animStartCardWidth = if (isShrink) displayWidth else cardWidth
        val animStartCardHeight = if (isShrink) displayHeight else cardHeight
        // In full screen the card sits flush at the top with square corners. The card-sized state
        // uses the adapter-area top margin and the rounded radius.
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
        // In full screen the comment bar sits bottomHeight plus its own margin above the bottom.
        // In card mode it uses commentInfoSpaceBottom.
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

            // Each size is start + value * signed gap. For example, start 300, end 1080, gap 780:
            // at value 0.5 it is 300 + 390 = 690. toInt() truncates toward zero, but at value 1
            // the result is exactly the end value.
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
            // Centres the card horizontally in the animated adapter area. For example, an adapter
            // width of 690 and a card width of 600 give a left margin of 45.
            cardParams.leftMargin = (animCardAdapterWidth - animCardWidth) / 2

            val animBgWidth = animStartBgWidth + (value * animBgWidthGap).toInt()
            val animBgHeight = animStartBgHeight + (value * animBgHeightGap).toInt()
            mContainerBgParams.width = animBgWidth
            mContainerBgParams.height = animBgHeight
            // Reuses the card's top margin so the background stays vertically aligned with the
            // card at every frame.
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

            doContainerAnim(value)

            // The midpoint splits the run. The timeline is shown in the first half of a shrink and
            // the second half of an expand. In every branch the seek bar is kept unclickable while
            // the animation runs.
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
     * The base class has no playback position and returns 0.
     */
    protected open fun getCurrentTimeAt(): Long {
        return 0L
    }

    override fun canBeDivided(): Boolean = false

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun play() {}

    protected open fun onSingleClick() {}

    protected open fun doAnimEnd() {}
    protected open fun doContainerAnim(value: Float) {}

    protected open fun pauseDanmaku() {}

    protected var mLastGetDanmakuTime = 0L
    protected var mSubscribeList: a_2? = null

    public fun unSubscribeDanmaku() {
        // Disposes at most once and clears the reference, so repeated calls do nothing.
        if (mSubscribeList != null && !mSubscribeList!!.isDisposed) {
            mSubscribeList?.dispose()
            mSubscribeList = null
        }
    }

    @SuppressLint("CheckResult")
    private fun queryFollow(targetUserId: Long, isFromLogin: Boolean) {
        // Asks whether the current user favours targetUserId. Only the first list entry is read,
        // since a single id is queried.
        val userId = QDUserManager.getInstance().userId
        val queryFollows = QDRetrofitClient.getFollowApi().checkFavor(userId, targetUserId.toString())
            .compose(RxTransformers.unpackServerResponse())
        observeOnMain(queryFollows).subscribe(Consumer { list: QDFollowFavListBean? ->
            if (list != null) {
                val followList = list.followList
                if (followList != null && followList.size > 0) {
                    val isFavor = (followList[0] as QDFollowFavBean).isFavor
                    // 1 means already followed, so the follow button is hidden.
                    if (isFavor == 1) {
                        isFollow = true
                        getFollowBtn().visibility = View.GONE
                    } else {
                        // After a login, a user not yet followed is followed right away instead of
                        // being shown the button.
                        if (isFromLogin) {
                            followUser(targetUserId, false)
                        } else {
                            getFollowBtn().buttonState = 0
                            getFollowBtn().visibility = View.VISIBLE
                        }
                    }
                    // Skips the fallback below, which hides the button for a null or empty list.
                    return@Consumer
                }
            }
            getFollowBtn().visibility = View.GONE
        }, Consumer { getFollowBtn().visibility = View.GONE })
    }

    /**
     * SOURCE retention means the annotation is dropped at compile time and cannot be read at
     * runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class CardType

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(event: MotionEvent?): Boolean {
            onDoubleClick()
            // SimpleOnGestureListener's default returns false, so the event is not reported as
            // consumed here.
            return super.onDoubleTap(event)
        }

        override fun onSingleTapConfirmed(event: MotionEvent?): Boolean {
            onSingleClick()
            return super.onSingleTapConfirmed(event)
        }
    }

}
