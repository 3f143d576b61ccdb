/*
 * Shows a gift capsule in one of two ways: as a static image that pops in, holds and fades out, or
 * as a PAG animation played once. showImage preloads the url, runs a 200 ms alpha and scale
 * pop-in, waits 2000 ms, then calls fadeOutImage. playPag cancels any running image animator,
 * loads the PAG file and plays it once it has loaded. Both paths share the two running flags, so a
 * cancel on one path reports onEnd only when the other path is idle. Callers follow progress
 * through animationCallback.
 */
package com.jaltelio.QDReader.ui.widget

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dev.component.pag.PAGLoadCallback
import com.dev.component.pag.PAGWrapperView
import com.jaltelio.QDReader.R
import com.ixlefen.component.imageloader.YWImageLoader
import org.libpag.PAGView

/**
 * 基于layout_capsule_gift的胶囊礼物展示组件
 */
class CapsuleGiftAnimatorWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {

    /**
     * onStart fires when the image pop-in or the PAG playback starts. onEnd receives this widget
     * and fires on image load failure, after the fade-out, at PAG end, and on a cancel when the
     * other path is not running.
     */
    interface AnimationCallback {

        /**
         * 动画开始
         */
        fun onStart()

        /**
         * 动画结束
         */
        fun onEnd(widget: View)
    }

    /**
     * These are assigned in initViews, which init calls, so they are ready before any public
     * method runs.
     */
    private lateinit var contentView: View
    private lateinit var imageView: ImageView
    private lateinit var pagView: PAGWrapperView

    var animationCallback: AnimationCallback? = null

    /**
     * Holds the most recent image animator so playPag can cancel it. fadeOutImage replaces it with
     * the fade-out animator.
     */
    private var animator: ViewPropertyAnimator? = null

    /**
     * Each path sets its flag to true when it starts and clears it in its end and cancel handlers.
     * Cancel handlers read the other path's flag to decide whether to report onEnd.
     */
    var isPagRunning = false
    var isNormalRunning = false

    init {
        initViews()
    }

    private fun initViews() {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_capsule_gift, this, true)
        this.contentView = view
        imageView = contentView.findViewById(R.id.ivContent)
        pagView = contentView.findViewById(R.id.pagContent)
        // Both children start hidden, and each path shows only its own child.
        imageView.visibility = View.INVISIBLE
        pagView.visibility = View.INVISIBLE
    }

    fun showImage(url: String) {
        // An empty url returns at once, with no callback and no change to the flags.
        if (TextUtils.isEmpty(url)) {
            return
        }
        isNormalRunning = true
        // Stops any PAG that is still playing so it does not overlap the image.
        if (pagView.isPlaying) {
            pagView.stopPlayback()
            pagView.visibility = View.INVISIBLE
        }
        YWImageLoader.preloadImage(context, url, null, object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                // A failed load ends the image path straight away. Returning false leaves the
                // failure unhandled by this listener.
                isNormalRunning = false
                animationCallback?.onEnd(this@CapsuleGiftAnimatorWidget)
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                imageView.setImageDrawable(resource)
                imageView.visibility = View.VISIBLE
                // The image starts at 0.8 alpha and scale, so the 200 ms animation grows it to
                // full size and full opacity.
                imageView.alpha = 0.8f
                imageView.scaleX = 0.8f
                imageView.scaleY = 0.8f
                animator = imageView.animate().alpha(1f).scaleX(1f).scaleY(1f)
                    .setDuration(200L)
                    .apply {
                        setListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator?) {

                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                // The image is held for 2000 ms before it fades, so a full run
                                // lasts about 2.4 s (200 + 2000 + 200).
                                postDelayed({
                                    fadeOutImage()
                                }, 2000L)
                            }

                            override fun onAnimationCancel(animation: Animator?) {
                                // playPag sets isPagRunning before it cancels this animator, so a
                                // cancel caused by a PAG start does not send onEnd here. The PAG
                                // path reports it instead.
                                isNormalRunning = false
                                if (!isPagRunning) {
                                    animationCallback?.onEnd(this@CapsuleGiftAnimatorWidget)
                                }

                            }

                            override fun onAnimationStart(animation: Animator?) {
                                animationCallback?.onStart()
                            }
                        })
                    }
                animator?.start()
                // Returning true tells Glide that this listener has handled the resource itself.
                return true
            }

        })
    }

    private fun fadeOutImage() {
        // Shrinks the image back to 0.8 scale and fades it to 0 over 200 ms. The overshoot
        // interpolator lets the values pass their targets briefly before they settle.
        animator = imageView.animate().alpha(0f).scaleX(0.8f).scaleY(0.8f)
            .setDuration(200L).setInterpolator(OvershootInterpolator()).apply {
                setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        isNormalRunning = false
                        imageView.visibility = View.INVISIBLE
                        animationCallback?.onEnd(this@CapsuleGiftAnimatorWidget)
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        isNormalRunning = false
                        if (!isPagRunning) {
                            animationCallback?.onEnd(this@CapsuleGiftAnimatorWidget)
                        }
                    }

                    override fun onAnimationStart(animation: Animator?) {

                    }

                })
            }
        animator?.start()

    }

    fun playPag(url: String) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        // The flag is set before the cancel so the image cancel handlers see a running PAG and
        // skip onEnd.
        isPagRunning = true
        animator?.cancel()
        pagView.visibility = View.VISIBLE
        // A repeat count of 1 plays the animation once.
        pagView.setRepeatCount(1)
        pagView.loadPagUrl(url, object : PAGLoadCallback {
            override fun onLoaded() {
                // The listener is attached only after the load succeeds, on the inner PAGView.
                pagView.pagView.addListener(object : PAGView.PAGViewListener {
                    override fun onAnimationRepeat(view: PAGView?) {

                    }

                    override fun onAnimationEnd(view: PAGView?) {
                        pagView.visibility = View.INVISIBLE
                        animationCallback?.onEnd(this@CapsuleGiftAnimatorWidget)
                        isPagRunning = false
                    }

                    // If showImage has already set isNormalRunning, onEnd is left for the image
                    // path to report.
                    override fun onAnimationCancel(view: PAGView?) {
                        isPagRunning = false
                        if (!isNormalRunning) {
                            animationCallback?.onEnd(this@CapsuleGiftAnimatorWidget)
                        }
                    }

                    override fun onAnimationStart(view: PAGView?) {
                        animationCallback?.onStart()
                    }
                })
                pagView.play()
            }
        })
    }


}
