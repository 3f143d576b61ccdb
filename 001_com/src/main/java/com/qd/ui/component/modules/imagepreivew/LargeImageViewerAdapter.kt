/*
 * Shows a very large image in a subsampling, tiled view that the host drags, scales and animates
 * away. show must run first: it stores the host, listener and exit geometry and builds the view,
 * and every later call reads those lateinit fields. load sends local resource, file, asset and
 * content URIs straight to displayImage, while http(s) and data URLs are first downloaded by Glide
 * to a file. On drag release the view either springs back or hands off to animateExit, which
 * shrinks it onto the exit spot.
 */
package com.qd.ui.component.modules.imagepreivew

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ContentResolver
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.qd.ui.component.widget.gallery.QDSubsamplingScaleImageView
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.tencent.matrix.trace.core.AppMethodBeat

import java.io.File
import java.io.IOException

class LargeImageViewerAdapter : ImageViewerAdapter() {

    private lateinit var mHost: ViewGroup
    private var listener: ImageViewerListener? = null
    private lateinit var subsamplingScaleImageView: QDSubsamplingScaleImageView
    /**
     * The x and y that the exit animation moves the view's centre to.
     */
    private lateinit var mExitLocation: IntArray
    /**
     * The width and height, at indices 0 and 1, that the view is scaled to on exit.
     */
    private lateinit var mImageSize: IntArray

    override fun onResume() {}

    override fun onPause() {}

    override fun getView(): View {
        AppMethodBeat.i(115529)
        val view = this.subsamplingScaleImageView
        AppMethodBeat.o(115529)
        return view
    }

    override fun show(host: ViewGroup, exitLocation: IntArray, imageSize: IntArray, drawableSize: IntArray, isAnimateIn: Boolean, animationType: Int, listener: ImageViewerListener?) {
        AppMethodBeat.i(115516)
        this.mHost = host
        this.listener = listener
        this.mExitLocation = exitLocation
        this.mImageSize = imageSize
        val context = host.context
        val imageView = QDSubsamplingScaleImageView(context)
        // Limits zoom in terms of screen density (80 dpi) for both pinch and double-tap, and
        // animates double-tap zoom over 200 ms.
        imageView.setMinimumDpi(80)
        imageView.setDoubleTapZoomDpi(80)
        imageView.setDoubleTapZoomDuration(200)
        imageView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                AppMethodBeat.i(111581)
                val listener = this@LargeImageViewerAdapter.listener
                listener?.onLongClick()
                AppMethodBeat.o(111581)
                // Returning true consumes the long press, so no click follows it.
                return true
            }

        })
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(115472)
                this@LargeImageViewerAdapter.listener?.onSingleTap()

                AppClickTracker.trackView(v);
                AppMethodBeat.o(115472)
            }
        })
        imageView.setGestureListener(object : QDSubsamplingScaleImageView.GestureListener {
            override fun onDrag(x: Float, y: Float) {
                AppMethodBeat.i(82043)
                this@LargeImageViewerAdapter.listener?.onDrag(x, y)
                AppMethodBeat.o(82043)
            }

            override fun onRelease() {
                AppMethodBeat.i(82050)
                // Release handling only runs on KitKat and later, where Drawable.getAlpha is
                // available; on older versions a release does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The host background alpha serves as drag progress. At 100 of 255 or less,
                    // with a listener present, the release closes the viewer; otherwise everything
                    // springs back.
                    if (host.background.alpha <= 100 && this@LargeImageViewerAdapter.listener != null) {
                        animateExit()
                    } else {
                        // Rebound
                        val set = AnimatorSet()
                        set.duration = 200
                        subsamplingScaleImageView.pivotX = subsamplingScaleImageView.width / 2f
                        subsamplingScaleImageView.pivotY = subsamplingScaleImageView.height / 2f
                        // Restores scale, opacity, background and position together over 200 ms,
                        // pivoting on the centre so the rebound does not drift.
                        set.playTogether(
                                ObjectAnimator.ofFloat(subsamplingScaleImageView, "scaleX", 1f),
                                ObjectAnimator.ofFloat(subsamplingScaleImageView, "scaleY", 1f),
                                ObjectAnimator.ofFloat(subsamplingScaleImageView, "alpha", 1f),
                                ObjectAnimator.ofInt(host.background, "alpha", 255),
                                ObjectAnimator.ofFloat(subsamplingScaleImageView, "translationX", 0f),
                                ObjectAnimator.ofFloat(subsamplingScaleImageView, "translationY", 0f)
                        )
                        set.start()
                        this@LargeImageViewerAdapter.listener?.onDragRelease()
                    }
                }
                AppMethodBeat.o(82050)
            }
        })
        // Assigned only after all listeners are set, so getView and the other members see the
        // fully configured view.
        subsamplingScaleImageView = imageView
        AppMethodBeat.o(115516)
    }

    override fun preload(url: String) {}

    override fun load(url: String) {
        AppMethodBeat.i(115617)
        // A host left fully transparent would hide the new image, so it is made opaque again.
        if (mHost.alpha == 0f) mHost.alpha = 1f
        // A non-null result is a local URI shown directly; null means the string is remote or
        // inline and goes through Glide.
        val allowdUri = parseAllowedUri(url)
        if (allowdUri != null) {
            displayImage(allowdUri)
        } else {
            Glide.with(subsamplingScaleImageView)
                .downloadOnly()
                .load(url)
                .apply(RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                .into(object : CustomViewTarget<QDSubsamplingScaleImageView, File>(subsamplingScaleImageView) {

                    // The downloaded file takes the same path as a local file, so its EXIF
                    // rotation is applied.
                    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                        AppMethodBeat.i(84557)
                        displayImage(Uri.fromFile(resource))
                        AppMethodBeat.o(84557)
                    }

                    override fun onResourceCleared(placeholder: Drawable?) {}

                    // Failures leave the view empty, and no callback reaches the listener.
                    override fun onLoadFailed(errorDrawable: Drawable?) {}
                })
        }
        AppMethodBeat.o(115617)
    }

    override fun animateEnter() {}

    override fun translate(dx: Int, dy: Int) {
        AppMethodBeat.i(115524)
        // Subtracts the deltas, so a positive dx moves the view left: with translationX 0 and dx
        // 30, it ends at -30.
        subsamplingScaleImageView.translationX = subsamplingScaleImageView.translationX - dx
        subsamplingScaleImageView.translationY = subsamplingScaleImageView.translationY - dy
        AppMethodBeat.o(115524)
    }

    override fun setScale(value: Float) {
        AppMethodBeat.i(115551)
        // Scaling about the centre keeps the image centred while it shrinks or grows.
        subsamplingScaleImageView.pivotX = subsamplingScaleImageView.width / 2f
        subsamplingScaleImageView.pivotY = subsamplingScaleImageView.height / 2f
        subsamplingScaleImageView.scaleX = value
        subsamplingScaleImageView.scaleY = value
        AppMethodBeat.o(115551)
    }

    override fun setDraggingEnabled(draggingEnabled: Boolean) {}

    override fun animateExit() {
        AppMethodBeat.i(115597)
        listener?.onExitBefore()
        val set = AnimatorSet()
        set.duration = 250
        val realWidth = subsamplingScaleImageView.width
        // This is the image's drawn height at minimum scale, capped at the view's height. For
        // example, a 4000 px tall source at minScale 0.27 gives 1080 in a 1920 px tall view.
        val realHeight = Math.min(subsamplingScaleImageView.sHeight.toFloat() * subsamplingScaleImageView.minScale, subsamplingScaleImageView.height.toFloat())
        subsamplingScaleImageView.pivotX = subsamplingScaleImageView.width / 2f
        subsamplingScaleImageView.pivotY = subsamplingScaleImageView.height / 2f
        // Scales the view so its width and drawn height match the target size. With view width
        // 1080, imageSize [270, 200] and realHeight 1080, scaleX is 0.25 and scaleY is about
        // 0.185, never above 1.
        val fitHorizontalScale = mImageSize[0] / realWidth.toFloat()
        val fillVerticalScale = Math.min(1f, mImageSize[1] / realHeight)
        // Translations are offsets from the view's centre, so the centre lands on mExitLocation
        // when the view's layout origin matches the host's. For example, exit x 300 in a 1080 px
        // wide view gives -240.
        set.playTogether(ObjectAnimator.ofFloat(subsamplingScaleImageView, "scaleX", fitHorizontalScale), ObjectAnimator.ofFloat(subsamplingScaleImageView, "scaleY", fillVerticalScale), ObjectAnimator.ofFloat(subsamplingScaleImageView, "translationX", mExitLocation[0] - subsamplingScaleImageView.width / 2f), ObjectAnimator.ofFloat(subsamplingScaleImageView, "translationY", mExitLocation[1] - subsamplingScaleImageView.height / 2f))
        // The background fades too, unless it is already invisible. A second playTogether adds
        // this animator to the same 250 ms set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mHost.background.alpha > 0) set.playTogether(ObjectAnimator.ofInt(mHost.background, "alpha", 0))
        set.start()
        // Fires 270 ms later, after the 250 ms animation has ended, so the listener sees the
        // finished state.
        subsamplingScaleImageView.postDelayed({
            AppMethodBeat.i(127340)
            listener?.onExitFinished()
            AppMethodBeat.o(127340)
        }, 270)
        AppMethodBeat.o(115597)
    }

    /**
     * Decodes only the bounds to learn the source width, then starts the subsampling view with a
     * width-fitting scale and the EXIF rotation.
     */
    private fun displayImage(uri: Uri) {
        AppMethodBeat.i(115665)
        var degree = 0
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        val context = subsamplingScaleImageView.context
        if (ContentResolver.SCHEME_ANDROID_RESOURCE == uri.scheme) {
            var id = 0
            val packageName = uri.authority
            val res: Resources
            if (context.packageName == packageName) {
                res = context.resources
            } else {
                val pm = context.packageManager
                res = pm.getResourcesForApplication(packageName)
            }
            val segments = uri.pathSegments
            val size = segments.size
            if (size == 2 && segments[0] == "drawable") {
                val type = segments[1]
                id = res.getIdentifier(type, "drawable", packageName)
            } else if (size == 1 && TextUtils.isDigitsOnly(segments[0])) {
                try {
                    id = segments[0].toInt()
                } catch (ignored: NumberFormatException) {
                }
            }
            BitmapFactory.decodeResource(res, id, options)
        } else if (ContentResolver.SCHEME_FILE == uri.scheme) {
            if (!uri.pathSegments.isEmpty() && "android_asset" == uri.pathSegments[0]) {
                val assetName = uri.toString().substring(("file:///" + "android_asset" + "/").length)
                context.assets.open(assetName).use { BitmapFactory.decodeStream(it, null, options) }
            } else {
                BitmapFactory.decodeFile(uri.path, options)
                // EXIF rotation is read only for plain files; resource, asset and content images
                // start unrotated.
                degree = readExifRotation(uri.path)
            }
        } else if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            try {
                // Any failure opening the stream is swallowed, leaving the bounds in options
                // unset.
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            } catch (ignored: Exception) {
            }
        }
        // The initial scale fits the image width to the view: a 2160 px wide source in a 1080 px
        // wide view starts at 0.5, anchored at the top-left source point.
        subsamplingScaleImageView.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(uri), ImageViewState(getView().width * 1.0f / options.outWidth, PointF(0f, 0f), degree))
        AppMethodBeat.o(115665)
    }

    /**
     * Maps the EXIF orientation tag to 0, 90, 180 or 270. Mirrored, normal or missing tags and
     * unreadable files give 0.
     */
    fun readExifRotation(path: String?): Int {
        AppMethodBeat.i(115672)
        var rotation = 0
        try {
            val ei = ExifInterface(path!!)
            val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotation = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> rotation = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> rotation = 270
            }
        } catch (ignored: IOException) {
        }
        AppMethodBeat.o(115672)
        return rotation
    }

    private fun parseAllowedUri(uriString: String): Uri? {
        AppMethodBeat.i(115680)
        // Data URIs and http(s) URIs are left to Glide
        if (uriString.startsWith("data:image", true)) {
            AppMethodBeat.o(115680)
            return null
        }

        val uri = parseUri(uriString)
        // Schemes are compared in lowercase, so HTTPS URLs also go to Glide. Any other scheme,
        // such as file, content or android.resource, is returned for direct display.
        if (uri == null || uri.scheme?.lowercase() in SafeSchemes.schemes) {
            AppMethodBeat.o(115680)
            return null
        }
        AppMethodBeat.o(115680)
        return uri
    }

    private fun parseUri(model: String): Uri? {
        AppMethodBeat.i(115689)
        if (TextUtils.isEmpty(model)) {
            AppMethodBeat.o(115689)
            return null
        }
        // A leading slash marks an absolute path, and a string with no scheme, such as
        // images/a.png, also becomes a file URI.
        val result = if (model[0] == '/') {
            Uri.fromFile(File(model))
        } else {
            val temp = Uri.parse(model)
            if (temp.scheme == null)
                Uri.fromFile(File(model))
            else
                temp
        }
        AppMethodBeat.o(115689)
        return result
    }
}
