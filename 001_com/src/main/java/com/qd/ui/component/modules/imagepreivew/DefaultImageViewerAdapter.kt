/*
 * Shows one image in a PhotoView for a full-screen previewer and forwards the view's gestures and
 * exit events to an ImageViewerListener. show() must run first, because it creates the PhotoView
 * that every other method uses. preload() can fill the view quickly from Glide's cache and start
 * the enter animation. load() then fetches the full image, playing GIF and WebP animations as they
 * are and copying still images into a bitmap. When inkEnabled is set, load() draws a logo and
 * caption onto that bitmap before showing it.
 */
package com.qd.ui.component.modules.imagepreivew

import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.qd.ui.component.R
import app.resources.ResourceHub
import com.qd.ui.component.modules.imagepreivew.ImageViewerAdapter.ImageViewerListener
import com.qd.ui.component.util.DensityUtil
import com.qd.ui.component.util.ViewUtils
import com.qd.ui.component.util.drawableToBitmap
import com.qd.ui.component.widget.gallery.PhotoView
import com.qd.ui.component.widget.gallery.ViewDragListener

/**
 * The adapter keeps one PhotoView, which show() replaces each time it is called.
 */
class DefaultImageViewerAdapter : ImageViewerAdapter() {

    /**
     * Set by show() and read only by preload(), to decide whether a cache hit should start the
     * enter animation.
     */
    private var animateIn: Boolean = false
    private var listener: ImageViewerListener? = null
    /**
     * Any method called before show() fails here, because the property is not initialised until
     * then.
     */
    private lateinit var mPhotoView: PhotoView

    /**
     * Written only by setDraggingEnabled() and read in load() to decide whether the still bitmap
     * gets the logo and caption stamp.
     */
    private var inkEnabled = false

    override fun getView(): View {
        return mPhotoView
    }

    /**
     * The PhotoView gets the host as its root view, plus the exit location and sizes that its
     * enter and exit animations use.
     */
    override fun show(
        host: ViewGroup,
        exitLocation: IntArray,
        imageSize: IntArray,
        drawableSize: IntArray,
        isAnimateIn: Boolean,
        animationType: Int,
        listener: ImageViewerListener?
    ) {
        this.animateIn = isAnimateIn
        this.listener = listener
        mPhotoView = PhotoView(host.context)
        mPhotoView.setRootView(host)
        mPhotoView.setAnimationType(animationType)
        mPhotoView.setExitLocation(exitLocation)
        mPhotoView.setImgSize(imageSize)
        mPhotoView.setDrawableSize(drawableSize)
        // The callback returns true, so the long press counts as handled.
        mPhotoView.setOnLongClickListener {
            // Callbacks read the listener field when they fire, so they always reach the listener
            // passed to the latest show().
            this@DefaultImageViewerAdapter.listener?.onLongClick()
            return@setOnLongClickListener true
        }
        mPhotoView.setOnClickListener {
            this@DefaultImageViewerAdapter.listener?.onSingleTap()
        }
        mPhotoView.setOnViewFingerUpListener {
            this@DefaultImageViewerAdapter.listener?.onDragRelease()
        }
        mPhotoView.setExitListener(object : PhotoView.ExitListener {
            override fun onBeforeExit() {
                this@DefaultImageViewerAdapter.listener?.onExitBefore()
            }

            override fun exit() {
                this@DefaultImageViewerAdapter.listener?.onExitFinished()
            }
        })

        mPhotoView.setOnViewDragListener(object : ViewDragListener {
            override fun onDrag(distanceX: Float, distanceY: Float) {
                this@DefaultImageViewerAdapter.listener?.onDrag(distanceX, distanceY)
            }

            override fun onDraggingRebound() {
                this@DefaultImageViewerAdapter.listener?.onDraggingRebound()
            }
        })
    }

    override fun onResume() {
    }

    override fun onPause() {

    }

    /**
     * scrollBy shifts the view's content by the given offsets and leaves the view's own position
     * unchanged.
     */
    override fun translate(dx: Int, dy: Int) {
        mPhotoView.scrollBy(dx, dy)
    }

    override fun setDraggingEnabled(value: Boolean) {
        inkEnabled = value
    }

    override fun setScale(value: Float) {
        mPhotoView.setScale(value)
    }

    fun isInkEnabled(): Boolean {
        return inkEnabled
    }

    override fun load(url: String) {
        // If the host was made fully transparent, it becomes visible again before the image loads.
        if (mPhotoView.getRootView() != null && mPhotoView.getRootView().getAlpha() == 0f) {
            mPhotoView.getRootView().setAlpha(1f);
        }
        var options: RequestOptions = RequestOptions().optionalFitCenter()
        val width = mPhotoView.getDrawableWidth()
        val height = mPhotoView.getDrawableHeight()
        // Glide decodes at the drawable size only when both sides are positive, for example 800 by
        // 600. If either side is 0, Glide uses its own target size instead.
        if (width > 0 && height > 0) {
            Log.d("alexdoe", "override: $width, $height")
            options = options.override(width, height)
        }
        Glide.with(mPhotoView)
            .asDrawable()
            .load(url)
            .apply(options)
            .into(object : CustomViewTarget<PhotoView, Drawable>(mPhotoView) {
                override fun onResourceCleared(placeholder: Drawable?) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // Animated GIF and WebP drawables are shown as they are and started, so they
                    // play and never go through the stamp step.
                    if (resource is GifDrawable) {
                        mPhotoView.setImageDrawable(resource)
                        resource.start()
                    } else if (resource is WebpDrawable) {
                        mPhotoView.setImageDrawable(resource)
                        resource.start()
                    } else {
                        // Still images are copied into a bitmap, so the caption can be drawn
                        // straight onto its pixels.
                        val bitmap = resource.drawableToBitmap()
                        if (isInkEnabled()) {
                            // Stamps a logo and caption near the bottom-left corner of the bitmap
                            var textSize = bitmap.width / 36f
                            // Font and icon size is the bitmap width divided by 36, with a floor
                            // of 10px. A 1080px-wide image gives 30px, and a 200px-wide image
                            // gives 5.6, which is raised to 10.
                            textSize = if (textSize < 10) 10f else textSize

                            val inflate = LayoutInflater.from(mPhotoView.context)
                                .inflate(R.layout.image_ink_layout, null)
                            val textView = inflate.findViewById<TextView>(R.id.tv)
                            val imageView = inflate.findViewById<ImageView>(R.id.iv)
                            val layoutParams = imageView.layoutParams
                            val activeNavBarColorId = R.color.onImage_black_alpha_60
                            textView.setTextColor(ResourceHub.getColorValue(activeNavBarColorId))

                            layoutParams.width = textSize.toInt()
                            // The logo is a square whose side equals the text size.
                            layoutParams.height = layoutParams.width
                            // The logo is tinted with the same colour resource as the caption
                            // text.
                            imageView.setColorFilter(
                                ContextCompat.getColor(
                                    imageView.context,
                                    activeNavBarColorId
                                ), PorterDuff.Mode.SRC_IN
                            )
                            imageView.layoutParams = layoutParams
                            imageView.setImageResource(R.drawable.vector_qd_logo)
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                            textView.text = "示例阅读"

                            // The inflated layout is rendered to its own bitmap, then painted onto
                            // the image.
                            val viewBitmap = ViewUtils.createViewBitmap(inflate)
                            val canvas = Canvas(bitmap)
                            // The left offset is 16dp. The top is set so that the bottom margin
                            // equals textSize: for a 1000px-tall image, a 40px overlay and 30px
                            // text, y is 930.
                            canvas.drawBitmap(
                                viewBitmap,
                                DensityUtil.dpToPxRounded(mPhotoView.context, 16f).toFloat(),
                                bitmap.height - viewBitmap.height - textSize, null
                            )
                        }
                        Log.d(
                            "alexdoe",
                            "loadUrl setImageBitmap: " + mPhotoView.width + ", height: " + mPhotoView.height
                        )
                        mPhotoView.setImageBitmap(bitmap)
                    }
                }

            })
    }

    override fun preload(url: String) {
        Log.d("alexdoe", "loadCacheUrl: " + mPhotoView.width + ", height: " + mPhotoView.height)
        // The image is read only from Glide's cache. On a miss, onLoadFailed is not overridden, so
        // the view and the animation are left as they are.
        Glide.with(mPhotoView)
            .load(url)
            .onlyRetrieveFromCache(true)
            .into(object : CustomTarget<Drawable>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // While animating in, the cached image starts the enter animation through
                    // animateEnter().
                    if (animateIn) {
                        animateEnter()
                    }
                    mPhotoView.setImageDrawable(resource)
                }
            })
    }

    override fun animateExit() {
        mPhotoView.playExitAnimation()
    }

    override fun animateEnter() {
        // Posting defers the enter animation to a later pass of the view's message queue, so in
        // preload() it runs after setImageDrawable().
        mPhotoView.post {
            mPhotoView.playEnterAnimation()
        }
    }

}
