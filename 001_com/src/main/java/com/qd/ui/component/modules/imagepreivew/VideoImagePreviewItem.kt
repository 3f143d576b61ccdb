/*
 * Shows one item of the image viewer, a zoomable picture with a video player over it when the
 * inflated layout has a video view. show inflates the layout, wires the photo view to the host and
 * the caller's listener, and sets up the video callbacks. It must run before any other method,
 * since they all use views it assigns. load then sets the picture and the video source from one
 * URL. Taps on either view go through onContentClick, which starts, resumes or pauses playback and
 * then reports the tap.
 */
package com.qd.ui.component.modules.imagepreivew

import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.resources.LayoutRes2
import app.resources.ViewIds
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.qd.ui.component.util.CommonUtils
import com.qd.ui.component.widget.gallery.PhotoView
import com.jaltelio.QDReader.framework.widget.media.QDMediaController
import com.jaltelio.QDReader.framework.widget.media.QDVideoView

class VideoImagePreviewItem : ImageViewerAdapter() {
    private lateinit var photoView: PhotoView
    private lateinit var contentView: View
    private var videoView: QDVideoView? = null
    private lateinit var startImageView: ImageView
    private lateinit var mediaController: QDMediaController
    /**
     * Caller's callbacks, kept so that later taps and exit events can reach it; null means no one
     * is told.
     */
    private var listener: ImageViewerAdapter.ImageViewerListener? = null
    /**
     * Last URL given to load; onContentClick sets it again as the video source when playback
     * starts from a stopped state.
     */
    private var url: String = ""

    override fun getView(): View {
        return contentView
    }

    override fun show(
        host: ViewGroup,
        exitLocation: IntArray,
        imageSize: IntArray,
        drawableSize: IntArray,
        isAnimateIn: Boolean,
        animationType: Int,
        listener: ImageViewerAdapter.ImageViewerListener?
    ) {
        this.listener = listener
        // The layout is inflated with no parent; the host only reaches the photo view through
        // setRootView.
        contentView = LayoutInflater.from(host.context).inflate(LayoutRes2.dynamic_item_layout, null)
        photoView = contentView.findViewById(ViewIds.photoView)
        videoView = contentView.findViewById(ViewIds.qdVideoView)
        startImageView = contentView.findViewById(ViewIds.startImg)
        mediaController = contentView.findViewById(ViewIds.controller)
        photoView.setRootView(host)
        photoView.setAnimationType(animationType)
        photoView.setExitLocation(exitLocation)
        photoView.setImgSize(imageSize)
        // Whether a tap controls the video depends on videoView when the tap happens, not when the
        // listener is set, since onPause and onResume change it.
        photoView.setOnClickListener(View.OnClickListener {
            if (videoView != null) {
                onContentClick()
            } else {
                listener?.onSingleTap()
            }
        })
        photoView.setExitListener(object : PhotoView.ExitListener {
            override fun onBeforeExit() {
                this@VideoImagePreviewItem.listener?.onExitBefore()
            }

            override fun exit() {
                this@VideoImagePreviewItem.listener?.onExitFinished()
            }
        })
        if (videoView != null) {
            videoView!!.setOnClickListener { onContentClick() }
            // The reported video size is ignored and the view is always stretched to the full
            // screen.
            videoView!!.setOnSizeChangeListener { mediaPlayer, width, height ->
                if (videoView != null) {
                    videoView!!.resizeView(
                        CommonUtils.getScreenWidth(host.context),
                        CommonUtils.getScreenHeight(host.context)
                    )
                }
            }
            // When the first video frame renders, the poster image and start icon are hidden so
            // the video shows through; returning true marks the event handled.
            videoView!!.setOnInfoListener { mp, what, extra ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    photoView.setVisibility(View.GONE)
                    startImageView.setVisibility(View.GONE)
                }
                true
            }
            videoView!!.setMediaController(mediaController)
        }
        if (videoView != null) videoView!!.visibility = View.VISIBLE
    }

    override fun translate(translationX: Int, translationY: Int) {
        photoView.scrollBy(translationX, translationY)
    }

    override fun setScale(scale: Float) {
        photoView.setScale(scale)
    }

    override fun setDraggingEnabled(dragged: Boolean) {}

    override fun preload(url: String) {}

    override fun load(url: String) {
        // A root view left fully transparent, for example after an exit animation, is made visible
        // again before the new content loads.
        if (photoView.rootView != null && photoView.rootView.alpha == 0f) {
            photoView.rootView.alpha = 1f
        }
        this.url = url
        val requestBuilder: RequestBuilder<Drawable> = Glide.with(photoView).load(url)
            .apply(RequestOptions().fitCenter())
        requestBuilder.into(photoView)
        if (videoView != null) {
            // The same URL feeds both Glide and the player, so the picture serves as the video's
            // poster until rendering starts.
            videoView!!.setVideoURI(Uri.parse(url))
        }
    }

    override fun onPause() {
        // Reuses onResume's release-and-reset step, then clears the reference so taps go straight
        // to the listener until onResume looks the view up again.
        onResume()
        videoView = null
    }

    override fun onResume() {
        if (videoView == null) videoView = contentView.findViewById(ViewIds.qdVideoView)
        if (videoView != null) {
            // Releasing the player and showing the poster and start icon again returns the item to
            // its not-yet-played look.
            videoView!!.release(true)
            photoView.setVisibility(View.VISIBLE)
            startImageView.setVisibility(View.VISIBLE)
        }
    }

    override fun animateExit() {
        photoView.playExitAnimation()
    }

    override fun animateEnter() {
        photoView.playEnterAnimation()
    }

    private fun onContentClick() {
        if (videoView != null) {
            if (!videoView!!.isPlaying()) {
                // A paused player resumes where it stopped; otherwise the source is set again so
                // playback starts from the beginning.
                if (!videoView!!.isPause()) videoView!!.setVideoURI(Uri.parse(url))
                videoView!!.start()
            } else {
                videoView!!.pause()
                // Pausing flips the controls, showing them if they were hidden and hiding them if
                // they were shown.
                mediaController.setControlsShown(mediaController.getVisibility() != View.VISIBLE)
            }
        }
        listener?.onSingleTap()
    }

}
