package com.jaltelio.QDReader.ui.view.midpage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.util.DrawableTintHelper
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.event.TimedParam
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.component.danmaku.YWDanmakuView
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.widget.PlayableWidget

open class BaseMidPageCardWidget : PlayableWidget(), View.OnClickListener {

    protected lateinit var context: Context
    protected lateinit var root: View
    protected lateinit var votePlaceHolderView: View
    protected lateinit var voteGift: PAGWrapperView
    protected lateinit var activity: View
    protected lateinit var gotoVote: View
    private var activityLink: String = ""
    protected lateinit var applyMidPage: PAGWrapperView
    protected lateinit var fullScreenActivity: View
    protected lateinit var favorInScreen: PAGWrapperView
    protected var mMidPageId: Long = 0
    private var mWidgetId: String = ""
    private var mDanmakuView: YWDanmakuView? = null
    private var danmakuCountView: View? = null
    private var danmakuSwitchIv: ImageView? = null
    private var isDanmakuResumed: Boolean = false
    protected var isExpanded: Boolean = false
    private var isSinglePage: Boolean = false

    /**
     * Failures while posting to the bus are caught and printed, so they never propagate into view
     * code.
     */
    private fun sendFullScreenStatus(isFullScreen: Boolean) {
        try {
            BusHolder.getBus().post(TimedParam(188, arrayOf(isFullScreen)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike sendFullScreenStatus, event 191 also carries mMidPageId and mWidgetId, so receivers
     * can tell which widget began full screen.
     */
    private fun sendBeginFullScreenStatus(isFullScreen: Boolean) {
        try {
            BusHolder.getBus().post(TimedParam(191, arrayOf<Any>(isFullScreen, mMidPageId, mWidgetId)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Plays the favor animation once and hides the view when it ends.
     */
    internal fun showFavorAnimInScreen() {
        favorInScreen.run {
            repeatCount = 1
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

    private inner class TapGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            onSingleClick()
            // The default listener supplies the return value, so these taps are not reported as
            // consumed.
            return super.onSingleTapConfirmed(e)
        }

        override fun onDoubleTap(e: MotionEvent?): Boolean {
            onDoubleClick()
            return super.onDoubleTap(e)
        }
    }

    /**
     * Both states use the same tint color and differ only in which drawable is used.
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
     * Turning danmaku on shows the count only while danmaku is not resumed. Turning it off hides
     * both views.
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
     * Only one of the two activity banners may show: this one appears only outside single-page
     * mode, and toggleSingleFullScreenActivity handles single-page mode. An empty activityText
     * hides the banner in either mode.
     */
    private fun toggleActivity(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        widgetBean.data.run data@{
            // 避免单篇半屏和全屏 同时出现
            if (!isSinglePage) {
                if (activityText.isNotEmpty()) {
                    activity.visibility = View.VISIBLE
                    root.findViewById<TextView>(R.id.activityText).text = activityText
                    // The click handler casts context to BaseActivity, so a widget hosted by any
                    // other Context throws ClassCastException on tap.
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
                    // This and toggleSingleFullScreenActivity both write activityLink, so it holds
                    // the URL of whichever banner was shown last.
                    activityLink = activityActionUrl
                } else {
                    // reset activity for other mode
                    activity.visibility = View.GONE
                }
            } else {
                // reset activity for other mode
                activity.visibility = View.GONE
            }
            if (tongRenStatus == 1) {
                applyMidPage.visibility = View.VISIBLE
                applyMidPage.repeatCount = 1
                applyMidPage.setPagFilePath("pag/midpage_apply.pag")
                // Progress 1.0 jumps to the end of the animation, so the apply button shows its
                // final frame without playing.
                applyMidPage.setProgress(1.0)
                applyMidPage.setOnClickListener {
                    val qDUserManager = QDUserManager.getInstance()
                    // A logged-out user only triggers event 183 and returns early, so nothing is
                    // tracked and no page opens.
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
     * This mirrors the activity banner in toggleActivity but applies only in single-page mode,
     * using the full-screen views.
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
     * The vote entry shows only for a positive voteId. With a voteId of 0 or less, the entry is
     * hidden and no click handler is attached.
     */
    private fun toggleVote(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        widgetBean.data.run data@{
            if (voteId > 0) {
                gotoVote.visibility = View.VISIBLE
                // The gift animation replaces the placeholder only when voteHasReward is 1.
                // Otherwise the placeholder's visibility is left untouched.
                if (voteHasReward == 1) {
                    voteGift.visibility = View.VISIBLE
                    votePlaceHolderView.visibility = View.GONE
                    // The gift animation plays three times rather than looping.
                    voteGift.repeatCount = 3
                    voteGift.setFilePathAndFlush("pag/midpage_comment_gift.pag")
                }
                gotoVote.setOnClickListener {
                    val qDUserManager = QDUserManager.getInstance()
                    if (!qDUserManager.isLoggedIn()) {
                        BusHolder.getBus().post(TimedParam(183))
                    } else {
                        // cardBottom is hidden only in expanded mode, while commentInfo is always
                        // hidden so the vote container can take its place.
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
                        // voteContainer is made visible before addVote runs, and fullScreen is
                        // hidden afterwards.
                        addVote(voteId)
                        fullScreen.visibility = View.GONE
                    }
                }
            } else {
                gotoVote.visibility = View.GONE
            }
        }
    }
}
