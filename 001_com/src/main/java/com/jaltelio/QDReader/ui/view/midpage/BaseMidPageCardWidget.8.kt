package com.jaltelio.QDReader.ui.view.midpage

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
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
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.component.danmaku.YWDanmakuView
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.util.DensityUtils
import com.ixlefen.midpage.widget.PlayableWidget

import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Shared base for mid-page cards: holds the card views and item state, runs the author-like
 * animation, and loads danmaku at the player's position.
 */
open class BaseMidPageCardWidget : PlayableWidget(), View.OnClickListener {

    protected lateinit var context: Context
    var autoTrackerPageName: String = ""
    protected lateinit var card: QDUIClipContentFrameLayout
    protected lateinit var widgetBean: YWMidPageModel.MidPageItem2.Widget
    protected lateinit var goToBookDetailLayout: View
    protected lateinit var bookNameTv: TextView
    protected lateinit var authorIcon: QDUIRoundImageView
    protected lateinit var authorLikeTextContainer: LinearLayout
    protected lateinit var authorLikeText: TextView
    protected lateinit var commentInfo: LinearLayout
    protected lateinit var followBtn: QDUIButton
    protected lateinit var action: ImageView
    protected lateinit var authorLikeLayout: LinearLayout
    protected lateinit var authorLikeTextLeftIv: ImageView

    protected var mBookName: String = ""

    protected var mBookId: Long = 0
    protected var mMidPageId: Long = 0
    protected var mPostId: Long = 0
    protected var activityLink: String = ""
    protected lateinit var activity: View
    protected lateinit var advDescTv: TextView
    protected lateinit var advOpenBtn: QDUIButton
    protected lateinit var advInfo: RelativeLayout
    protected lateinit var advTitleTv: TextView

    protected lateinit var gotoVote: View
    protected lateinit var cardBottom: FrameLayout
    protected lateinit var loadingError: LinearLayout
    protected lateinit var btnTipOK: View
    protected lateinit var favorInScreen: PAGWrapperView
    protected lateinit var backIv: View

    protected var cardWidth: Int = 0
    protected var cardHeight: Int = 0

    protected lateinit var cardRootLayout: RelativeLayout
    protected lateinit var fullScreen: ImageView
    protected lateinit var fullScreenActivity: View
    protected var displayWidth: Int = 0
    protected var displayHeight: Int = 0
    protected lateinit var container: FrameLayout
    protected lateinit var danmakuBreathPAGView: PAGWrapperView
    protected lateinit var applyMidPage: PAGWrapperView
    protected lateinit var authorLikeWave: PAGWrapperView

    protected var danmakuNumberBtn: Button? = null
    protected var danmakuSwitchIv: ImageView? = null
    protected var danmakuCountView: View? = null
    protected lateinit var bottomShadowView: View
    protected var mCardType: Int = 0

    protected var mDanmakuView: YWDanmakuView? = null
    protected var mLastGetDanmakuTime: Long = 0

    protected lateinit var cardAdapterArea: FrameLayout

    protected open fun doAuthorLikeAnim() {

        // Without author text, neither the slide nor the wave runs.
        if (widgetBean.data.authorLikeText.isEmpty()) return

        // Slides in from 10 dp to the left while fading in; the fade-out reverses this.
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
                // The wave runs only after the text has fully faded in, and is hidden again when
                // the fade-out begins.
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
        // Both sets start together, so the delays count from the same moment: the text is fully in
        // by 800 + 400 = 1200 ms and stays until 4500 ms, about 3.3 s on screen.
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
    protected fun getDanmakuList(bookId: Long, midPageId: Long, resourceId: Long, type: Int, delayMillis: Long) {
        addDanmakuSubscribes(observeOnMain(Observable.just(bookId)
                .delay(delayMillis, TimeUnit.MILLISECONDS)
                .flatMap {
                    // Read inside flatMap so the position is taken when the delay ends, not when
                    // the request is scheduled.
                    val currentTime = getCurrentTimeAt()

                    // The position is in whole seconds, so this stores milliseconds with the
                    // fraction dropped: a position of 12750 ms gives 12 here and 12000.
                    mLastGetDanmakuTime = currentTime * 1000

                    RetrofitManager.getMidPageApi()
                            .getMidPageDanmaku(bookId, midPageId, resourceId, type, currentTime, 10)
                }.compose(RxTransformers.unpackServerResponse()))
                .subscribe({ onDanmakuListLoaded(it) }, { }))
    }

    private var isFollow = false

    /**
     * Read-only view of isFollow.
     */
    val followState: Boolean
        get() = isFollow

    // No-op by default; subclasses may override.
    open fun doRetry(url: String) {

    }

    private inner class TapGestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * Android sends onSingleTapConfirmed only once the double-tap timeout has passed, so one
         * gesture never triggers both handlers.
         */
        override fun onDoubleTap(e: MotionEvent?): Boolean {
            onDoubleClick()
            return super.onDoubleTap(e)
        }

        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            onSingleClick()
            return super.onSingleTapConfirmed(e)
        }
    }

    protected open fun getCurrentTimeAt(): Long {
        // A local copy so the check and the read below use the same player reference.
        val player = player
        // Falls back to 0 when the player cannot be controlled yet or reports no position.
        if (canControlByActionLayout(mAlreadyInited, player)) {
            val currentPosition = player?.currentPosition
            if (currentPosition != null) {
                // Integer division truncates to whole seconds, e.g. 12750 ms becomes 12.
                return currentPosition / 1000
            }

        }
        return 0
    }
}
