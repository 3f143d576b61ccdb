/*
 * A full-screen overlay plays queued gift animations one gift at a time. Gifts wait in a queue,
 * and a runnable on the main-thread handler takes the head and calls displayGift. That method
 * fades the centre view in while the lighting image rotates. When the rotation ends, a 300 ms
 * fade-out and shrink runs, and its end posts the runnable again after 300 ms, so the queue drains
 * gift by gift until a poll finds it empty and onQueueEmpty is reported.
 */
package com.jaltelio.QDReader.ui.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.view.QDUserTagView
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.repository.entity.GiftItem
import com.tencent.matrix.trace.core.AppMethodBeat
import android.os.Handler

import java.util.LinkedList

class BigGiftAnimatorWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    private val context: Context
    /**
     * Bound to the main looper, so dispatch runs on the UI thread along with the animator
     * callbacks that post to it.
     */
    private val handler: Handler
    /**
     * Shared by addGift, setItems and the dispatch task, and read as a deque whose head is shown
     * next.
     */
    private val giftQueue: LinkedList<GiftItem>
    private val queueRunnable: Runnable
    private var contentView: View? = null
    private var lightingView: ImageView? = null
    private var giftView: ImageView? = null
    private var centerView: FrameLayout? = null
    private var pagContent: PAGWrapperView? = null
    private var customLayout: QDUIRoundLinearLayout? = null
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    private var userTagView: QDUserTagView? = null
    private var tagView: ImageView? = null
    /**
     * The three animators below are created lazily on the first gift and reused for every later
     * gift, always targeting the same lightingView and centerView.
     */
    private var rotateAnimator: ObjectAnimator? = null
    private var fadeAnimator: ObjectAnimator? = null
    private var animatorSet: AnimatorSet? = null
    /**
     * Only read in onAttachedToWindow, so it affects sizes only when set before the widget is
     * attached.
     */
    private var reward = false
    private var eventListener: GiftEventListener? = null

    init {
        AppMethodBeat.i(29776)
        this.context = context
        handler = Handler(Looper.getMainLooper(), null)
        giftQueue = LinkedList()
        queueRunnable = GiftDispatchTask()
        initViews()
        AppMethodBeat.o(29776)
    }

    private fun initViews() {
        AppMethodBeat.i(29642)
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_big_gift, this, true)
        lightingView = contentView!!.findViewById<ImageView>(R.id.ivLightingEffect)
        giftView = contentView!!.findViewById<ImageView>(R.id.ivGift)
        pagContent = contentView!!.findViewById<PAGWrapperView>(R.id.pagContent)
        centerView = contentView!!.findViewById<FrameLayout>(R.id.centerView)
        customLayout = contentView!!.findViewById<QDUIRoundLinearLayout>(R.id.layoutCustom)
        titleView = contentView!!.findViewById<TextView>(R.id.tvTitle)
        subTitleView = contentView!!.findViewById<TextView>(R.id.tvSubTitle)
        val userTagLayout = contentView!!.findViewById<LinearLayout>(R.id.userTagLayout)
        userTagView = contentView!!.findViewById<QDUserTagView>(R.id.userTagView)
        tagView = contentView!!.findViewById<ImageView>(R.id.ivTag)
        AppMethodBeat.o(29642)
    }

    /**
     * Must run after initViews, because it dereferences the found views with !!. One gift takes
     * about 3.5 s before the next starts: 2900 ms rotation, then 300 ms fade-out, then a 300 ms
     * posted delay.
     */
    private fun displayGift(gift: GiftItem) {
        AppMethodBeat.i(29715)
        if (eventListener != null) {
            eventListener!!.onGiftStart(gift)
        }
        // Needed because the end listener of the previous gift leaves the centre view GONE.
        centerView!!.visibility = View.VISIBLE

        // 创建动画组合（旋转+淡入+淡出缩放）
        if (rotateAnimator == null) {
            // Rotates 0 to 180 degrees over 2900 ms, and its end is what triggers the fade-out
            // set.
            rotateAnimator = ObjectAnimator.ofFloat(lightingView, "rotation", 0f, 180f).apply {
                duration = 2900
            }
        }
        if (fadeAnimator == null) {
            fadeAnimator = ObjectAnimator.ofFloat(centerView, "alpha", 0f, 1f).apply {
                duration = 300
            }
        }
        if (animatorSet == null) {
            val alpha = ObjectAnimator.ofFloat(centerView, "alpha", 1f, 0f)
            val scaleX = ObjectAnimator.ofFloat(centerView, "scaleX", 1f, 0.8f)
            val scaleY = ObjectAnimator.ofFloat(centerView, "scaleY", 1f, 0.8f)
            animatorSet = AnimatorSet().apply {
                duration = 300
                playTogether(alpha, scaleX, scaleY)
            }
        }
        // 动画对象会复用，先移除上一个礼物的监听
        rotateAnimator!!.removeAllListeners()
        // Each listener is replaced for every gift because it captures that gift, so the callbacks
        // report the gift now on screen.
        rotateAnimator!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                AppMethodBeat.i(30061)
                animatorSet?.start()
                AppMethodBeat.o(30061)
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        animatorSet!!.removeAllListeners()
        animatorSet!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                AppMethodBeat.i(29650)
                eventListener?.onGiftShown(gift)
                handler.postDelayed(queueRunnable, 300)
                pagContent!!.stopPlayback()
                // The set leaves the view at scale 0.8, and the next fade-in only animates alpha,
                // so scale is reset here or the next gift would appear shrunk.
                centerView!!.clearAnimation()
                centerView!!.scaleX = 1f
                centerView!!.scaleY = 1f
                centerView!!.visibility = View.GONE
                AppMethodBeat.o(29650)
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })

        pagContent!!.setPagFilePath("pag/light_layer.pag")
        pagContent!!.setRepeatCount(0)
        pagContent!!.play()

        // Passing 0 for both ids means no placeholder or error image is set.
        loadImage(giftView, gift.ImageSelected, 0, 0)

        // 显示用户标签
        if (gift.userTag != null) {
            customLayout!!.visibility = View.VISIBLE
            titleView!!.text = gift.userTag.getDesc()
            subTitleView!!.text = context.getString(R.string.ard)
            userTagView!!.setUserTags(mutableListOf(gift.getUserTag()))
            if (gift.userTag.getCertUrl().isNullOrEmpty()) {
                tagView!!.visibility = View.GONE
            } else {
                tagView!!.visibility = View.VISIBLE
                // Replaced per gift, so a click reports the certificate URL of the gift currently
                // shown.
                tagView!!.setOnClickListener {
                    AppMethodBeat.i(30003)
                    eventListener?.onCertClick(gift.userTag.getCertUrl())
                    AppClickTracker.trackView(it)
                    AppMethodBeat.o(30003)
                }
            }
        } else {
            customLayout!!.visibility = View.GONE
        }
        // Both start together. The fade finishes after 300 ms while the rotation keeps going to
        // 2900 ms.
        fadeAnimator!!.start()
        rotateAnimator!!.start()
        AppMethodBeat.o(29715)
    }


    /**
     * Puts the new gift at the head when gifts are already waiting, so the newest one is shown
     * before older ones. While no gift is animating, any pending dispatch, including the 300 ms
     * delayed one, is dropped and the queue is run again on the next loop pass.
     */
    fun addGift(gift: GiftItem) {
        AppMethodBeat.i(29672)
        // For example, with [A, B] waiting, adding C gives [C, A, B], so C is polled first.
        if (giftQueue.size == 0) {
            giftQueue.add(gift)
        } else {
            giftQueue.add(0, gift)
        }
        // A null animator compares as not true, so before the first gift has ever run, dispatch is
        // started at once.
        if (rotateAnimator?.isRunning != true && animatorSet?.isRunning != true) {
            handler.removeCallbacks(queueRunnable)
            handler.post(queueRunnable)
        }
        AppMethodBeat.o(29672)
    }


    fun setReward(reward: Boolean) {
        this.reward = reward
    }

    /**
     * The placeholder and error ids are applied only when positive, so 0 disables them. Loading
     * through the application context ties the request to the app rather than this view, and a
     * null imageView throws at the !!.
     */
    fun loadImage(imageView: ImageView?, url: String?, placeholderResId: Int, errorResId: Int) {
        AppMethodBeat.i(29729)
        val requestOptions = RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        if (placeholderResId > 0) {
            requestOptions.placeholder(placeholderResId)
        }
        if (errorResId > 0) {
            requestOptions.error(errorResId)
        }
        Glide.with(ApplicationContext.getInstance().applicationContext).load(url).apply(requestOptions).into(imageView!!)
        AppMethodBeat.o(29729)
    }

    /**
     * Cancelling an animator also delivers its end callback. The rotation end then starts the set,
     * and the set end posts the dispatch runnable. Clearing the handler after the cancels removes
     * that posted dispatch, and clearing the queue leaves nothing to resume.
     */
    fun stopAnimations() {
        AppMethodBeat.i(29756)
        if (rotateAnimator != null) {
            rotateAnimator!!.cancel()
        }
        if (fadeAnimator != null) {
            fadeAnimator!!.cancel()
        }
        if (animatorSet != null) {
            animatorSet!!.cancel()
        }
        handler.removeCallbacksAndMessages(null)
        giftQueue.clear()
        AppMethodBeat.o(29756)
    }

    override fun onAttachedToWindow() {
        AppMethodBeat.i(29739)
        super.onAttachedToWindow()
        // With reward on, the lighting view is resized to intToPixels(160) and the gift view to
        // intToPixels(128) on each attach.
        if (reward) {
            val params = lightingView!!.layoutParams
            params.width = intToPixels(160)
            params.height = intToPixels(160)
            lightingView!!.setLayoutParams(params)
            val params1 = giftView!!.layoutParams
            params1.width = intToPixels(128)
            params1.height = intToPixels(128)
            giftView!!.setLayoutParams(params1)
        }
        AppMethodBeat.o(29739)
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(29733)
        super.onDetachedFromWindow()
        // Stops the loop when the view leaves the window, so no dispatch or animator callback
        // keeps working on a detached view.
        stopAnimations()
        AppMethodBeat.o(29733)
    }

    /**
     * onGiftStart fires as a gift begins, onGiftShown after its fade-out ends, and onQueueEmpty
     * whenever a dispatch polls an empty queue.
     */
    interface GiftEventListener {
        fun onGiftShown(gift: GiftItem)
        fun onQueueEmpty()
        fun onGiftStart(gift: GiftItem)
        fun onCertClick(text: String)
    }

    fun setGiftEventListener(listener: GiftEventListener) {
        AppMethodBeat.i(29764)
        eventListener = listener
        AppMethodBeat.o(29764)
    }

    /**
     * Replaces the whole queue and posts a dispatch right away, first dropping any pending one, so
     * the first item of the list is displayed next.
     */
    fun setItems(items: List<GiftItem>) {
        AppMethodBeat.i(29657)
        giftQueue.clear()
        giftQueue.addAll(items)
        handler.removeCallbacks(queueRunnable)
        handler.post(queueRunnable)
        AppMethodBeat.o(29657)
    }

    inner class GiftDispatchTask : Runnable {
        override fun run() {
            AppMethodBeat.i(29619)
            // poll returns null on an empty queue instead of throwing, which is the case that ends
            // the loop and reports onQueueEmpty.
            val item = giftQueue.poll()
            if (item != null) {
                displayGift(item)
            } else if (eventListener != null) {
                eventListener!!.onQueueEmpty()
            }
            AppMethodBeat.o(29619)
        }
    }
}
