/*
 * Turns a RequestConfig into Glide requests for blocking and background bitmap fetches, view
 * loads, preloads and saving an image to a file. loadImage picks a GIF, SVG or generic drawable
 * builder, and the matching setup method attaches a listener that forwards results to
 * ImageLoadListener2. Each setup method also registers a progress callback in ProgressDispatcher
 * under a String model and removes it on success or failure. setupRequestOptions then adds
 * placeholders, size, priority, caching and a chain of bitmap transformations. Background work
 * runs on the configured executor or on a new thread, and its callbacks are posted back through
 * one shared main-looper Handler.
 */
package com.ixlefen.component.imageloader.strategy

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.annotation.RequiresApi
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import com.ixlefen.component.imageloader.DecodeFormat
import com.ixlefen.component.imageloader.ImageLog
import com.ixlefen.component.imageloader.RequestOptionsConfig.RequestConfig
import com.ixlefen.component.imageloader.RequestOptionsConfig.RequestConfig.DiskCache
import com.ixlefen.component.imageloader.RequestOptionsConfig.RequestConfig.LoadPriority
import com.ixlefen.component.imageloader.RequestOptionsConfig.RequestConfig.LoadType
import com.ixlefen.component.imageloader.RequestOptionsConfig.RequestConfig.ScaleType
import com.ixlefen.component.imageloader.YWImageComponent
import com.ixlefen.component.imageloader.progress.ProgressCallback
import com.ixlefen.component.imageloader.progress.ProgressDispatcher
import com.ixlefen.component.imageloader.transform.BlurTransformation
import com.ixlefen.component.imageloader.transform.CircleBorderTransformation
import com.ixlefen.component.imageloader.transform.CircleBorderWithPaddingTransformation
import com.ixlefen.component.imageloader.transform.CircleTransformation
import com.ixlefen.component.imageloader.transform.GrayscaleTransformation
import com.ixlefen.component.imageloader.transform.MaskColorTransformation
import com.ixlefen.component.imageloader.transform.MaskShapeTransformation
import com.ixlefen.component.imageloader.transform.RoundBorderTransformation
import com.ixlefen.component.imageloader.transform.RoundDetailTransformation
import com.ixlefen.component.imageloader.transform.RoundTransformation
import com.ixlefen.component.imageloader.util.Util
import com.ixlefen.component.imageloader.util.asSVG
import com.ixlefen.component.imageloader.util.isGif
import com.ixlefen.component.imageloader.util.isSVG
import com.ixlefen.component.imageloader.util.isWebP
import java.io.File
import java.util.concurrent.TimeUnit

object YWImageStrategy {

    /**
     * Created on first use and shared by getBitmapFuture and saveImageFuture, which run on worker
     * threads, so that their listener callbacks are delivered on the main thread.
     */
    private val mMainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Activity.isDestroyed is available only above JELLY_BEAN, so on older releases this returns
     * false and a destroyed activity is not rejected.
     */
    private fun checkActivityIsDestroyed(activity: Activity): Boolean {
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            activity.isDestroyed
        } else {
            false
        }
    }

    /**
     * Blocks the calling thread until Glide decodes the bitmap or the timeout ends. It returns
     * null for a null context or model, for a destroyed Activity, and for any exception thrown
     * while building or waiting, including a timeout.
     */
    fun getBitmap(
        context: Context?,
        any: Any?,
        timeout: Long = 0,
        unit: TimeUnit = TimeUnit.MILLISECONDS,
        config: RequestConfig
    ): Bitmap? {
        if (context == null || any == null) return null
        if (context is Activity && checkActivityIsDestroyed(context)) return null
        try {
            val glideRequests = Glide.with(context)
            val builder = glideRequests
                .asBitmap()
                .load(any)
                .apply(setupRequestOptions(null, context, any, config))
            // The sized submit is used only when both override values are positive. For 200 by 0
            // it falls back to submit(), which requests the original size.
            val futureTarget = if (config.overrideWidth > 0 && config.overrideHeight > 0) {
                builder.submit(config.overrideWidth, config.overrideHeight)
            } else {
                builder.submit()
            }

            // A positive timeout limits the wait, so 500 with MILLISECONDS gives up after half a
            // second and returns null through the catch. Zero or a negative value waits with no
            // limit.
            return if (timeout > 0) {
                futureTarget.get(timeout, unit)
            } else {
                futureTarget.get()
            }
        } catch (e: Exception) {
            // Only a non-null message is logged, and nothing is logged when ImageLog.logger is
            // null.
            e.message?.apply {
                ImageLog.logger?.error(this)
            }
        }
        return null
    }

    /**
     * Worker-thread body of getBitmapAsync. It repeats the request logic of getBitmap without a
     * timeout and without the Activity check, which getBitmapAsync performs before scheduling this
     * call.
     */
    private fun getBitmapFuture(
        context: Context,
        imageUrl: Any?,
        bitmapListener: ImageLoadListener?,
        config: RequestConfig
    ) {
        try {
            val glideRequests = Glide.with(context)
            val builder = glideRequests
                .asBitmap()
                .load(imageUrl)
                .apply(setupRequestOptions(null, context, imageUrl, config))
            val futureTarget = if (config.overrideWidth > 0 && config.overrideHeight > 0) {
                builder.submit(config.overrideWidth, config.overrideHeight)
            } else {
                builder.submit()
            }
            val bitmap: Bitmap = futureTarget.get()
            // The bitmap is captured before posting, so the listener receives it on the main
            // thread after this worker has finished waiting.
            mMainHandler.post { bitmapListener?.onSuccess(bitmap) }
        } catch (e: Exception) {
            // The exception is discarded, and every failure reaches the listener as the same fixed
            // message.
            mMainHandler.post { bitmapListener?.onFail("image load error") }
        }
    }

    @SuppressLint("CheckResult")
    fun getBitmapAsync(
        context: Context,
        any: Any?,
        bitmapListener: ImageLoadListener?,
        config: RequestConfig
    ) {
        // The null-model and destroyed-Activity failures are reported right away on the caller's
        // thread, not through the main Handler. The trailing Unit keeps the return type Unit when
        // the listener is null.
        any ?: return bitmapListener?.onFail("image load error : imageUrl is null") ?: Unit
        if (context is Activity && checkActivityIsDestroyed(context)) {
            return bitmapListener?.onFail("image load error : activity destroyed") ?: Unit
        }
        // execute returns Unit, so the Thread fallback starts only when no executor is configured.
        YWImageComponent.config.executor?.execute {
            getBitmapFuture(context, any, bitmapListener, config)
        }
            ?: Thread {
                getBitmapFuture(context, any, bitmapListener, config)
            }.start()
    }

    /**
     * Chooses the pipeline in a fixed order: GIF, then SVG, then the generic drawable builder. A
     * model that matches both isGif and isSVG is therefore loaded as a GIF. A progress callback is
     * passed on only when the target is an ImageView.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun loadImage(
        view: View?,
        any: Any?,
        listener: ImageLoadListener2? = null,
        progressListener: ProgressCallback?,
        config: RequestConfig
    ) {
        // A null view or a null model ends here with a failure callback, and no request is built.
        if (view == null || any == null) {
            listener?.onFail("image load error : context is null")
            return
        }
        val context: Context = view.context
        
        val isGif = any.isGif() || config.loadType == LoadType.GIF
        val isSvg = any.isSVG() || config.loadType == LoadType.SVG
        if (isGif) {
            val requestBuilder =
                setupGifRequest(context, any, config, listener, if (view is ImageView) progressListener else null)
            if (view is ImageView && requestBuilder != null) {
                // Options are applied to a copy, so the builder returned by the setup method keeps
                // only its listener, format and thumbnail settings.
                val requestBuilderClone = requestBuilder.clone()
                // The view is passed so that ScaleType.RESOURCE can read the ImageView's own scale
                // type.
                val requestOptions = setupRequestOptions(view, view.context, any, config)
                requestBuilderClone
                    .apply(requestOptions)
                    .into(view)
            }
        } else if (isSvg) {
            val requestBuilder =
                setupSVGRequest(context, any, config, listener, if (view is ImageView) progressListener else null)
            if (view is ImageView && requestBuilder != null) {
                val requestBuilderClone = requestBuilder.clone()
                val requestOptions = setupRequestOptions(view, view.context, any, config)
                requestBuilderClone
                    .apply(requestOptions)
                    .into(view)
            }
        } else {
            // updateTarget is false, so the listener's onResourceReady returns false and Glide
            // still sets the drawable on the view.
            val requestBuilder =
                setupBitmapRequest(context, any, config, listener, if (view is ImageView) progressListener else null, false)
            if (view is ImageView && requestBuilder != null) {
                val requestBuilderClone = requestBuilder.clone()
                val requestOptions = setupRequestOptions(view, view.context, any, config)
                requestBuilderClone
                    .apply(requestOptions)
                    .into(view)
            }
        }
    }

    /**
     * Preloads a URL into Glide's caches with a caller-supplied Glide listener. It registers no
     * progress callback and no ImageLoadListener2, and a destroyed Activity makes it return
     * silently.
     */
    fun preloadImage(
        context: Context,
        url: String,
        config: RequestConfig,
        listener: RequestListener<Drawable>? = null
    ) {
        if (context is Activity && checkActivityIsDestroyed(context)) return
        val requestBuilder = Glide.with(context).asDrawable().load(url)
        requestBuilder.apply(setupRequestOptions(null, context, url, config))
        listener?.let { requestBuilder.listener(it) }
        // Only PREFER_RGB_565 maps to Glide's RGB_565. Any other configured value becomes
        // ARGB_8888, and a null value leaves Glide's default in place.
        config.decodeFormat?.let {
            requestBuilder.format(if (it == DecodeFormat.PREFER_RGB_565) com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565 else com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
        }
        // As in getBitmap, both dimensions must be positive to preload at a fixed size; otherwise
        // preload() uses the original size.
        if (config.overrideWidth > 0 && config.overrideHeight > 0) {
            requestBuilder.preload(config.overrideWidth, config.overrideHeight)
        } else {
            requestBuilder.preload()
        }
    }

    /**
     * Validates the request on the caller's thread, calls onStart, and then hands the download and
     * copy to a worker. The write-permission check applies only to directories that
     * Util.isExternalPath reports as external.
     */
    @SuppressLint("CheckResult")
    fun saveBitmap(
        context: Context,
        any: Any?,
        filePathDir: String,
        fileName: String,
        mediaScanner: Boolean,
        listener: ImageSaveCallback?
    ) {
        any ?: return listener?.onFail("image load error : imageUrl is null") ?: Unit
        if (context is Activity && checkActivityIsDestroyed(context)) {
            return listener?.onFail("image load error : activity destroyed") ?: Unit
        }
        if (Util.isExternalPath(filePathDir)) {
            if (!Util.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) && null != listener) {
                listener.onFail("not write permission")
                return
            }
        }
        listener?.onStart()
        YWImageComponent.config.executor?.execute {
            saveImageFuture(context, any, filePathDir, fileName, mediaScanner, listener)
        }
            ?: Thread {
                saveImageFuture(context, any, filePathDir, fileName, mediaScanner, listener)
            }.start()
    }

    /**
     * Unlike the String overload, this one goes through setupBitmapRequest with updateTarget true.
     * The ImageLoadListener2 therefore hears success or failure, and the progress callback is
     * registered for String models.
     */
    fun preloadImage(
        context: Context,
        any: Any,
        config: RequestConfig,
        listener: ImageLoadListener2? = null,
        progressListener: ProgressCallback? = null
    ) {
        if (context is Activity && checkActivityIsDestroyed(context)) {
            return listener?.onFail("image load error : activity destroyed") ?: Unit
        }
        setupBitmapRequest(context, any, config, listener, progressListener, true)?.let {
            // Options are applied to the builder after its listener, so placeholders, size,
            // caching and transformations still affect the preload.
            it.apply(setupRequestOptions(null, context, any, config))
            if (config.overrideWidth > 0 && config.overrideHeight > 0) {
                it.preload(config.overrideWidth, config.overrideHeight)
            } else {
                it.preload()
            }
        }
    }

    /**
     * Runs on a worker thread. It downloads the source data through Glide, copies it to the chosen
     * file, optionally asks the media scanner to index it, and posts the outcome to the main
     * thread.
     */
    private fun saveImageFuture(
        context: Context,
        imageUrl: Any,
        filePathDir: String,
        fileName: String,
        mediaScanner: Boolean,
        listener: ImageSaveCallback?
    ) {
        try {
            var saveFileName = fileName
            // An empty name becomes "IMG" plus the current time in milliseconds, with a .gif
            // extension when the model passes isGif and .jpg otherwise.
            if (saveFileName.isEmpty()) {
                saveFileName = if (imageUrl.isGif()) {
                    "IMG" + System.currentTimeMillis() + ".gif"
                } else {
                    "IMG" + System.currentTimeMillis() + ".jpg"
                }
            }
            // An empty directory falls back to Util.getImageSavePath. Otherwise a separator is
            // appended and apply returns that string after making sure the directory exists, so
            // the file name can be concatenated directly.
            val imageSaveDir =
                if (TextUtils.isEmpty(filePathDir)) Util.getImageSavePath(context) else "$filePathDir${File.separator}".apply {
                    Util.createOrExistsDir(this)
                }
            val imageFile = File(imageSaveDir + saveFileName)
            // A file with the same name is removed before the download begins.
            if (imageFile.exists()) {
                imageFile.delete()
            }
            // download fetches the source data as a File without decoding it. get blocks this
            // worker until the file is ready or throws, and an exception is caught below.
            val image = Glide.with(context)
                .download(imageUrl)
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get()
            val copied = image != null && Util.copyFile(image, imageFile)
            // The scanner broadcast is sent only when the copy succeeded and the caller asked for
            // it.
            if (copied && mediaScanner) {
                val uri = Uri.fromFile(imageFile)
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            }
            mMainHandler.post {
                if (copied) {
                    listener?.onSuccess(imageFile.absolutePath)
                } else {
                    listener?.onFail("image save error")
                }
            }
        } catch (e: Exception) {
            mMainHandler.post {
                listener?.onFail(e.toString())
            }
        }
    }

    /**
     * Builds a drawable request whose listener adjusts the decoded resource and reports to the
     * listener. A null context falls back to the component's configured context; if that is also
     * null, or the context is a destroyed Activity, the method returns null. updateTarget becomes
     * onResourceReady's return value, so true keeps the resource out of the target.
     */
    private fun setupBitmapRequest(
        context: Context?,
        obj: Any?,
        config: RequestConfig,
        listener: ImageLoadListener2?,
        progressListener: ProgressCallback?,
        updateTarget: Boolean
    ): RequestBuilder<Drawable>? {
        val ctx = context ?: YWImageComponent.config.context
        if (ctx is Activity && checkActivityIsDestroyed(ctx)) {
            listener?.onFail("image load error : activity destroyed")
            return null
        }

        var builder = ctx?.let {
            val requestBuilder = Glide.with(it).asDrawable().load(obj)
            // With a thumbnail URL, the returned builder loads the model and shows the thumbnail
            // request until the full image arrives. The requestBuilder built above is used only
            // when no thumbnail URL is set.
            if (config.thumbnailUrl.isNotEmpty()) {
                val thumbnailBuilder =
                    Glide.with(it)
                        .asDrawable()
                        .load(obj)
                        .thumbnail(
                            Glide.with(it)
                                .asDrawable()
                                .load(config.thumbnailUrl)
                        )
                thumbnailBuilder
            } else {
                requestBuilder
            }
        } ?: return null


        // Progress is keyed by the model string, so Uri, File or resource models get no progress
        // callback. The entry is removed in both listener callbacks below.
        if (obj is String && progressListener != null) {
            ProgressDispatcher.addListener(obj, progressListener)
        }

        config.decodeFormat?.let {
            builder.format(if (it == DecodeFormat.PREFER_RGB_565) com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565 else com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
        }

        builder = builder.addListener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: com.bumptech.glide.request.target.Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide go on to show the configured error placeholder on the
                // target.
                val errorMessage = e?.message ?: ""
                listener?.onFail(errorMessage)
                if (obj is String) {
                    ProgressDispatcher.removeListener(obj)
                }
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: com.bumptech.glide.request.target.Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // WebP and GIF animations take the configured loop count. For a PictureDrawable,
                // the target must be an ImageViewTarget whose view is an ImageView, because both
                // casts are unchecked.
                when (resource) {
                    is WebpDrawable -> {
                        resource.setLoopCount(config.loopCount)
                    }
                    is GifDrawable -> {
                        resource.setLoopCount(config.loopCount)
                    }
                    is PictureDrawable -> {
                        val imageTarget = target as ImageViewTarget<*>
                        (imageTarget.view as ImageView).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    }
                    is BitmapDrawable -> {
                        // With screenDensity on, the bitmap is tagged with the display's
                        // densityDpi, for example 480 on an xxhdpi screen. This is skipped when
                        // the context argument is null, even if a fallback context was used for
                        // the load.
                        if (context != null && config.screenDensity) {
                            resource.bitmap.density = context.resources.displayMetrics.densityDpi
                        }
                    }
                }
                // A null resource still removes the progress entry, but it does not call
                // onSuccess.
                resource?.let { listener?.onSuccess(it) }
                if (obj is String) {
                    ProgressDispatcher.removeListener(obj)
                }
                // true keeps Glide from handing the resource to the target
                return updateTarget
            }

        })
        return builder
    }

    /**
     * Same flow as setupBitmapRequest, restricted to GifDrawable results. onResourceReady returns
     * false here, so the animation is always handed to the target.
     */
    private fun setupGifRequest(
        context: Context?,
        obj: Any?,
        config: RequestConfig,
        listener: ImageLoadListener2?,
        progressListener: ProgressCallback?
    ): RequestBuilder<GifDrawable>? {
        val ctx = context ?: YWImageComponent.config.context

        if (ctx is Activity && checkActivityIsDestroyed(ctx)) {
            listener?.onFail("image load error : activity destroyed")
            return null
        }

        var builder = ctx?.let {
            val requestBuilder = Glide.with(it).asGif().load(obj)
            if (config.thumbnailUrl.isNotEmpty()) {
                val thumbnailBuilder =
                    Glide.with(it)
                        .asGif()
                        .load(obj)
                        .thumbnail(
                            Glide.with(it)
                                .asGif()
                                .load(config.thumbnailUrl)
                        )
                thumbnailBuilder
            } else {
                requestBuilder
            }
        } ?: return null

        if (obj is String && progressListener != null) {
            ProgressDispatcher.addListener(obj, progressListener)
        }

        config.decodeFormat?.let {
            builder.format(if (it == DecodeFormat.PREFER_RGB_565) com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565 else com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
        }

        builder = builder.addListener(object : RequestListener<GifDrawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: com.bumptech.glide.request.target.Target<GifDrawable>?,
                isFirstResource: Boolean
            ): Boolean {
                val errorMessage = e?.message ?: ""
                listener?.onFail(errorMessage)
                if (obj is String) {
                    ProgressDispatcher.removeListener(obj)
                }
                return false
            }

            override fun onResourceReady(
                resource: GifDrawable?,
                model: Any?,
                target: com.bumptech.glide.request.target.Target<GifDrawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // The loop count is set before onSuccess, so the listener receives the drawable
                // already configured.
                resource?.setLoopCount(config.loopCount)
                resource?.let { listener?.onSuccess(it) }
                if (obj is String) {
                    ProgressDispatcher.removeListener(obj)
                }
                return false
            }

        })
        return builder
    }

    /**
     * Same flow as setupBitmapRequest, using the asSVG builder that yields PictureDrawable. Its
     * onResourceReady also returns false, so the picture is handed to the target.
     */
    private fun setupSVGRequest(
        context: Context?,
        obj: Any?,
        config: RequestConfig,
        listener: ImageLoadListener2?,
        progressListener: ProgressCallback?
    ): RequestBuilder<PictureDrawable>? {
        val ctx = context ?: YWImageComponent.config.context
        if (ctx is Activity && checkActivityIsDestroyed(ctx)) {
            listener?.onFail("image load error : activity destroyed")
            return null
        }
        var builder = ctx?.let {
            val requestBuilder = Glide.with(it).asSVG().load(obj)
            if (config.thumbnailUrl.isNotEmpty()) {
                val thumbnailBuilder =
                    Glide.with(it)
                        .asSVG()
                        .load(obj)
                        .thumbnail(
                            Glide.with(it)
                                .asSVG()
                                .load(config.thumbnailUrl)
                        )
                thumbnailBuilder
            } else {
                requestBuilder
            }
        } ?: return null
        if (obj is String && progressListener != null) {
            ProgressDispatcher.addListener(obj, progressListener)
        }

        config.decodeFormat?.let {
            builder.format(if (it == DecodeFormat.PREFER_RGB_565) com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565 else com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
        }

        builder = builder.addListener(object : RequestListener<PictureDrawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: com.bumptech.glide.request.target.Target<PictureDrawable>?,
                isFirstResource: Boolean
            ): Boolean {
                val errorMessage = e?.message ?: ""
                listener?.onFail(errorMessage)
                if (obj is String) {
                    ProgressDispatcher.removeListener(obj)
                }
                return false
            }

            override fun onResourceReady(
                resource: PictureDrawable?,
                model: Any?,
                target: com.bumptech.glide.request.target.Target<PictureDrawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // pictures are drawn on a software layer
                val imageTarget = target as ImageViewTarget<*>
                (imageTarget.view as ImageView).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                resource?.let { listener?.onSuccess(it) }
                if (obj is String) {
                    ProgressDispatcher.removeListener(obj)
                }
                return false
            }

        })
        return builder
    }

    /**
     * Builds a fresh RequestOptions from the config on every call. A view is needed only for
     * ScaleType.RESOURCE, and a context only for blur.
     */
    @SuppressLint("CheckResult")
    private fun setupRequestOptions(
        view: View?,
        context: Context?,
        obj: Any?,
        config: RequestConfig
    ): RequestOptions {
        val options = RequestOptions()
        // A non-zero resource id takes precedence, and the drawable is used only when the id is 0.
        // The error image follows the same rule.
        if (config.placeHolderResId != 0) {
            options.placeholder(config.placeHolderResId)
        } else {
            config.placeHolderDrawable?.let {
                options.placeholder(it)
            }
        }

        if (config.errorResId != 0) {
            options.error(config.errorResId)
        } else {
            config.errorDrawable?.let {
                options.error(it)
            }
        }

        // Any non-zero pair is passed to override, including negative values, while the submit and
        // preload paths require both values to be positive.
        if (config.overrideWidth != 0 && config.overrideHeight != 0) {
            options.override(config.overrideWidth, config.overrideHeight)
        }
        config.signature?.let {
            options.signature(it)
        }
        // Each LoadPriority value maps to the Glide Priority of the same name.
        val loadPriority: Priority = when (config.priority) {
            LoadPriority.LOW -> {
                Priority.LOW
            }
            LoadPriority.NORMAL -> {
                Priority.NORMAL
            }
            LoadPriority.HIGH -> {
                Priority.HIGH
            }
            LoadPriority.IMMEDIATE -> {
                Priority.IMMEDIATE
            }
        }
        options.priority(loadPriority)
        if (config.dontAnim) {
            options.dontAnimate()
        }
        // When onlyCache is set and Wi-Fi is unavailable, a cache miss fails instead of fetching,
        // and the disk-cache and memory-skip settings are not applied. On Wi-Fi the configured
        // strategy is used as usual.
        if (config.onlyCache && !Util.isWifiAvailable()) {
            options.onlyRetrieveFromCache(true)
        } else {
            val diskCacheStrategy: DiskCacheStrategy = when (config.diskCacheStrategy) {
                DiskCache.ALL -> {
                    DiskCacheStrategy.ALL
                }
                DiskCache.RESOURCE -> {
                    DiskCacheStrategy.RESOURCE
                }
                DiskCache.NONE -> {
                    DiskCacheStrategy.NONE
                }
                DiskCache.AUTOMATIC -> {
                    DiskCacheStrategy.AUTOMATIC
                }
                DiskCache.DATA -> {
                    DiskCacheStrategy.DATA
                }
            }
            options.diskCacheStrategy(diskCacheStrategy)
            options.skipMemoryCache(config.skipMemoryCache)
        }

        // Transformations run in the order they are added: scale, blur, grayscale, circle, rounded
        // corners, mask, then the custom ones. With CENTER_CROP and circleCrop, for example, the
        // bitmap is cropped first and then clipped to a circle.
        val transformations= mutableListOf<Transformation<Bitmap>>()
        var defaultTransform: BitmapTransformation? = null
        // A config scale type without a branch here, or a RESOURCE request for a non-ImageView,
        // leaves defaultTransform null and adds no scaling step.
        when (config.scaleType) {
            ScaleType.RESOURCE -> {
                // RESOURCE follows the ImageView's own scale type. A non-ImageView target gets no
                // default transform, and CENTER and MATRIX also get none.
                if (view is ImageView) {
                    defaultTransform = when (view.scaleType) {
                        ImageView.ScaleType.CENTER_CROP -> {
                            CenterCrop()
                        }
                        ImageView.ScaleType.CENTER_INSIDE -> {
                            CenterInside()
                        }
                        ImageView.ScaleType.FIT_CENTER -> {
                            FitCenter()
                        }
                        ImageView.ScaleType.FIT_END -> {
                            FitCenter()
                        }
                        ImageView.ScaleType.FIT_START -> {
                            FitCenter()
                        }
                        ImageView.ScaleType.FIT_XY -> {
                            // FIT_XY is mapped to CenterInside, not to a stretching
                            // transformation.
                            CenterInside()
                        }
                        ImageView.ScaleType.CENTER -> {
                            null
                        }
                        ImageView.ScaleType.MATRIX -> {
                            null
                        }
                        else -> {
                            CenterCrop()
                        }
                    }
                }
            }
            ScaleType.CENTER_CROP -> defaultTransform = CenterCrop()
            ScaleType.FIT_CENTER -> defaultTransform = FitCenter()
            ScaleType.CENTER_INSIDE -> defaultTransform = CenterInside()
            else -> {}
        }

        // Unless loadType is WEP, obj must be non-null, because of the !! operator.
        val useWebp = if (config.loadType == LoadType.WEP) true else obj!!.isWebP()
        if (useWebp && defaultTransform != null) {
            // Only the default scaling transform is registered for animated WebpDrawable results.
            // Blur, shape and mask steps reach those frames only through the bitmap
            // MultiTransformation.
            options.optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(defaultTransform))
        }

        defaultTransform?.apply { transformations.add(this) }
        // Blur is skipped without notice when no context is available.
        if (config.blur && context != null) {
            val radius = config.blurRadius
            transformations.add(BlurTransformation(context, radius))
        }

        if (config.grayScale) {
            transformations.add(GrayscaleTransformation())
        }

        // Border width takes precedence: a positive border, with or without a positive padding,
        // chooses a bordered circle, and only zero or negative values give a plain circle.
        if (config.circleCrop) {
            if (config.borderWidth > 0) {
                if (config.paddingWidth > 0) {
                    transformations.add(CircleBorderWithPaddingTransformation(config.borderWidth,config.borderColor, config.paddingWidth, config.paddingColor))
                } else {
                    transformations.add(CircleBorderTransformation(config.borderWidth,config.borderColor))
                }
            } else {
                transformations.add(CircleTransformation())
            }
        }

        if (config.roundedCorners) {
            // Any positive per-corner radius takes precedence, so topLeft 8 with the others 0
            // yields RoundDetail(8, 0, 0, 0), and roundRadius and the border are ignored.
            if (config.topLeftRadius > 0 || config.topRightRadius > 0 || config.bottomLeftRadius > 0 || config.bottomRightRadius > 0) {
                transformations.add(RoundDetailTransformation(config.topLeftRadius.toFloat(), config.topRightRadius.toFloat(), config.bottomLeftRadius.toFloat(), config.bottomRightRadius.toFloat()))
            } else if (config.roundRadius > 0) {
                // borderWidth and borderColor are shared with the circle branch, so enabling both
                // shapes gives both of them the same border.
                if (config.borderWidth > 0) {
                    transformations.add(RoundBorderTransformation(config.roundRadius, config.borderWidth, config.borderColor))
                } else {
                    transformations.add(RoundTransformation(config.roundRadius))
                }
            }
        }
        if (config.coverMask) {
            // A non-zero mask color takes precedence over the mask drawable. With a color of 0 and
            // no drawable, nothing is added.
            if (config.maskColor != 0) {
                transformations.add(MaskColorTransformation(config.maskColor))
            } else if (config.maskDrawable != null) {
                transformations.add(MaskShapeTransformation(config.maskDrawable, config.maskPorterDuffMode))
            }
        }
        // Caller-supplied transformations are appended last and so run after all the built-in
        // steps.
        config.transform?.also {
            transformations.add(it)
        }
        config.multiTransformation?.apply {
            if (isNotEmpty()) {
                transformations.addAll(this)
            }
        }
        // When no step was collected, transform is not called, so Glide is not handed an empty
        // MultiTransformation.
        if (transformations.isNotEmpty()) {
            options.transform(MultiTransformation(transformations))
        }
        return options
    }

}
