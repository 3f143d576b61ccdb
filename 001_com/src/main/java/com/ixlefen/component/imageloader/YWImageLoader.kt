/*
 * Public entry point for loading, preloading, saving and evicting images on top of Glide. Each
 * load, preload and save method checks for a null context or source where it needs to, then builds
 * a new YWInternalImageLoader for that single call and forwards its arguments, so no loader state
 * is shared between calls. Pausing, resuming and cache clearing skip that loader and call Glide
 * directly on the given context. Callers must keep to the thread rules: clearMemory and clear run
 * on the main thread, while clearDiskCache and clearImageInDiskCache must run off it.
 */
package com.ixlefen.component.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import androidx.annotation.NonNull

import com.bumptech.glide.Glide
import com.bumptech.glide.disklrucache.DiskLruCache
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.util.Util
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.RequestOptionsConfig.RequestConfig
import com.ixlefen.component.imageloader.annotations.Px
import com.ixlefen.component.imageloader.internal.YWInternalImageLoader
import com.ixlefen.component.imageloader.progress.ProgressCallback
import com.ixlefen.component.imageloader.strategy.ImageLoadListener
import com.ixlefen.component.imageloader.strategy.ImageLoadListener2
import com.ixlefen.component.imageloader.strategy.ImageSaveCallback
import com.ixlefen.component.imageloader.util.ifBothNotNull

import java.security.MessageDigest
import java.util.concurrent.TimeUnit

@Suppress("unused")
object YWImageLoader {

    /**
     * @param context,         Glide加载上下文对象
     * @param any,             图片地址
     * @param timeout          超时时间
     * @param unit             超时时间单位
     * @param config           请求配置
     * 同步方法，可能会阻塞线程，请注意使用环境
     */
    @JvmStatic
    @JvmOverloads
    fun getBitmap(
        context: Context?,
        @NonNull any: Any?,
        timeout: Long = 0,
        unit: TimeUnit = TimeUnit.MILLISECONDS,
        config: RequestConfig? = null
    ): Bitmap? {
        // Without a context this returns null and the loader is never built. Otherwise the call
        // blocks until the loader returns; the default timeout of 0 and the unit are passed on as
        // they are.
        context?.let {
            return YWInternalImageLoader().getBitmap(it, any, timeout, unit, config)
        }
        return null
    }

    /**
     * @param context,         Glide加载上下文对象
     * @param any,             图片地址
     * @param config           请求配置
     * 异步方法，不会阻塞线程
     */
    @JvmStatic
    @JvmOverloads
    fun getBitmapAsync(
        context: Context?,
        @NonNull any: Any?,
        bitmapListener: ImageLoadListener?,
        config: RequestConfig? = null
    ) {
        // A null context with a listener reports failure once, and the let block below is skipped,
        // so no load starts. A null context with no listener does nothing and reports nothing.
        if (context == null && bitmapListener != null) {
            bitmapListener.onFail("image load error : context is null")
        }
        context?.let {
            return YWInternalImageLoader().getBitmap(
                context = it,
                url = any,
                listener = bitmapListener,
                config = config
            )
        }
    }

    /**
     * 保存图片资源,可以传递不同的类型的图片资源地址，包括网络图片和本地图片
     *
     * @param context,         Glide加载上下文对象
     * @param any,             图片地址
     * @param fileDirPath      保存到sd卡用的文件夹路径
     * @param fileName         保存到sd卡用的文件名
     * @param mediaScanner     true:保存图片后通知媒体库扫描，如果保存的路径不是系统图片文件夹,则不需要通知图库
     */
    @JvmStatic
    fun saveBitmap(
        context: Context?,
        @NonNull any: Any?,
        fileDirPath: String = "",
        fileName: String = "",
        mediaScanner: Boolean = false,
        saveListener: ImageSaveCallback?
    ) {
        // This method has no @JvmOverloads, so Java callers must pass all six arguments even
        // though the path, name and scanner flag have Kotlin defaults.
        if (context == null) {
            if (saveListener != null) {
                saveListener.onFail("image load error : context is null")
            }
        } else {
            // The directory path and file name go through unchanged, including the empty-string
            // defaults. Success or failure is reported only through saveListener.
            return YWInternalImageLoader().saveBitmap(context, any, fileDirPath, fileName, mediaScanner, saveListener)
        }
    }

    /**
     * Image options come from a prepared RequestConfig here, while the overload below takes
     * placeholder, error and size as separate values.
     */
    @JvmStatic
    @JvmOverloads
    fun loadImage(
        view: View?,
        any: Any?,
        requestConfig: RequestConfig?,
        listener: ImageLoadListener2? = null,
        progressListener: ProgressCallback? = null
    ) {
        // With the defaults, no listener or progress callback is attached.
        YWInternalImageLoader().loadImage(view, any, requestConfig, listener, progressListener)
    }

    @JvmStatic
    @JvmOverloads
    fun loadImage(
        view: View?,
        any: Any?,
        @DrawableRes placeHolderResId: Int = 0,
        @DrawableRes errorResId: Int = 0,
        overrideWidth: Int = 0,
        overrideHeight: Int = 0,
        listener: ImageLoadListener2? = null,
        progressListener: ProgressCallback? = null
    ) {
        // A placeholder, error id or override size of 0 is forwarded as is; the loader decides
        // what 0 means.
        YWInternalImageLoader().loadImage(
            view, any,
            placeHolderResId, errorResId,
            overrideWidth, overrideHeight,
            listener, progressListener
        )
    }

    @JvmStatic
    @JvmOverloads
    fun loadGif(
        view: View?,
        any: Any?,
        loopCount: Int = -1,
        @DrawableRes placeHolderResId: Int = 0,
        @DrawableRes errorResId: Int = 0,
        listener: ImageLoadListener2? = null
    ) {
        // The loop count default of -1 is passed through unchanged.
        YWInternalImageLoader().loadGif(view, any, loopCount, placeHolderResId, errorResId, listener)
    }

    @JvmStatic
    @JvmOverloads
    fun loadWebp(
        view: View?,
        any: Any?,
        loopCount: Int = -1,
        @DrawableRes placeHolderResId: Int = 0,
        @DrawableRes errorResId: Int = 0,
        listener: ImageLoadListener2? = null
    ) {
        // Same argument order as loadGif; only the loader call differs.
        YWInternalImageLoader().loadWebp(view, any, loopCount, placeHolderResId, errorResId, listener)
    }

    @JvmStatic
    @JvmOverloads
    fun loadBlur(
        view: View?,
        any: Any?,
        @IntRange(from = 0, to = 25) blurRadius: Int = 25,
        @DrawableRes placeHolderResId: Int = 0,
        @DrawableRes errorResId: Int = 0,
        listener: ImageLoadListener2? = null,
        progressListener: ProgressCallback? = null
    ) {
        YWInternalImageLoader().loadBlur(
            view, any,
            blurRadius, placeHolderResId, errorResId,
            listener, progressListener
        )
    }

    /**
     * 加载圆角图片
     *
     * @param view
     * @param any
     * @param radius
     * @param placeHolderResId
     * @param errorResId
     */
    @JvmStatic
    @JvmOverloads
    fun loadRoundImage(
        view: View?,
        any: Any?,
        @Px radius: Int = 0,
        @ColorInt borderColor: Int = 0,
        @Px borderWidth: Int = 0,
        @DrawableRes placeHolderResId: Int = 0,
        @DrawableRes errorResId: Int = 0,
        listener: ImageLoadListener2? = null,
        progressListener: ProgressCallback? = null
    ) {
        // One radius is used for all four corners. The border color and width go through as given,
        // with 0 as the default for both.
        YWInternalImageLoader().loadRoundImage(
            view, any,
            radius, borderColor, borderWidth,
            placeHolderResId, errorResId, listener, progressListener
        )
    }

    @JvmStatic
    @JvmOverloads
    fun loadRoundImageDetail(
        view: View?,
        any: Any?,
        @Px topLeftRadius: Int = 0,
        @Px topRightRadius: Int = 0,
        @Px bottomLeftRadius: Int = 0,
        @Px bottomRightRadius: Int = 0,
        @DrawableRes placeHolderResId: Int = 0,
        @DrawableRes errorResId: Int = 0,
        listener: ImageLoadListener2? = null,
        progressListener: ProgressCallback? = null
    ) {
        // Each corner radius is forwarded on its own, so a corner left at the default of 0 reaches
        // the loader as 0.
        YWInternalImageLoader().loadRoundImageDetail(
            view, any,
            topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius,
            placeHolderResId, errorResId, listener, progressListener
        )
    }

    @JvmStatic
    @JvmOverloads
    fun loadCircleCrop(
        view: View?,
        any: Any?,
        @DrawableRes placeHolderResId: Int = 0,
        @DrawableRes errorResId: Int = 0,
        @ColorInt borderColor: Int = 0,
        @Px borderWidth: Int = 0,
        listener: ImageLoadListener2? = null,
        progressListener: ProgressCallback? = null
    ) {
        // The public order puts placeholder and error before the border, but the loader takes the
        // border first, so the arguments are reordered here. Keep this mapping in step if either
        // signature changes.
        YWInternalImageLoader().loadCircleCrop(
            view, any,
            borderColor, borderWidth, placeHolderResId,
            errorResId, listener, progressListener
        )
    }

    /**
     * paddingWidth and paddingColor have no defaults, so every generated Java overload still
     * requires them, even though later parameters can be left out.
     */
    @JvmStatic
    @JvmOverloads
    fun loadCircleCropWithPadding(
        view: View?,
        any: Any?,
        @DrawableRes placeHolderResId: Int = 0,
        @DrawableRes errorResId: Int = 0,
        @ColorInt borderColor: Int = 0,
        @Px borderWidth: Int = 0,
        @Px paddingWidth: Int,
        @ColorInt paddingColor: Int,
        listener: ImageLoadListener2? = null,
        progressListener: ProgressCallback? = null
    ) {
        // The arguments are reordered for the loader: border, then padding, then placeholder and
        // error.
        YWInternalImageLoader().loadCircleCropWithPadding(
            view, any,
            borderColor, borderWidth,
            paddingWidth, paddingColor,
            placeHolderResId, errorResId, listener, progressListener
        )
    }


    /**
     * Takes no effect parameters beyond placeholder and error; the gray effect itself is applied
     * inside the loader.
     */
    @JvmStatic
    @JvmOverloads
    fun loadGray(
        view: View?,
        any: Any?,
        @DrawableRes placeHolderResId: Int = 0,
        @DrawableRes errorResId: Int = 0,
        listener: ImageLoadListener2? = null,
        progressListener: ProgressCallback? = null
    ) {
        YWInternalImageLoader().loadGray(
            view, any, placeHolderResId, errorResId,
            listener, progressListener
        )
    }

    @JvmStatic
    @JvmOverloads
    fun loadMaskColor(
        view: View?,
        any: Any?,
        @ColorInt maskColor: Int = 0,
        @DrawableRes placeHolderResId: Int = 0,
        @DrawableRes errorResId: Int = 0,
        listener: ImageLoadListener2? = null,
        progressListener: ProgressCallback? = null
    ) {
        // The mask color defaults to 0 and is forwarded unchanged.
        YWInternalImageLoader().loadMaskColor(
            view, any,
            maskColor, placeHolderResId,
            errorResId, listener, progressListener
        )
    }

    @JvmStatic
    @JvmOverloads
    fun loadMaskDrawable(
        view: View?,
        any: Any?,
        maskDrawable: Drawable? = null,
        mode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN,
        @DrawableRes placeHolderResId: Int = 0,
        @DrawableRes errorResId: Int = 0,
        listener: ImageLoadListener2? = null,
        progressListener: ProgressCallback? = null
    ) {
        // A null maskDrawable, the default, is forwarded as is. The mode defaults to SRC_IN.
        YWInternalImageLoader().loadMaskDrawable(
            view, any,
            maskDrawable, mode, placeHolderResId,
            errorResId, listener, progressListener
        )
    }


    /**
     * 网络图片预加载到缓存
     * 预加载的时候就无需考虑placeHolder和error
     *
     * @param context
     */
    @JvmStatic
    @JvmOverloads
    fun preloadImage(
        context: Context?,
        any: Any?,
        config: RequestConfig? = null,
        listener: ImageLoadListener2? = null,
        progressListener: ProgressCallback? = null
    ) {
        // A null context and a null source both report the same failure message. With no listener,
        // a rejected call returns without any signal.
        if (context == null || any == null) {
            listener?.onFail("image load error : context is null")
        } else {
            YWInternalImageLoader().preloadImage(context, any, config, listener, progressListener)
        }
    }

    /**
     * 网络图片预加载到缓存，可附带图片变换
     *
     * @param context
     * @param url
     */
    @JvmStatic
    @JvmOverloads
    fun preloadImage(
            context: Context?,
            url: String?,
            config: RequestConfig?,
            listener: RequestListener<Drawable>? = null,
            transformation: Transformation<Bitmap>? = null) {
        // The context and URL are handed to ifBothNotNull. Its block forwards them to a new loader
        // along with the config, the Glide RequestListener and an optional Bitmap transformation.
        ifBothNotNull(context, url) { ctx, imgUrl ->
            YWInternalImageLoader().preloadImage(ctx, imgUrl, config, listener, transformation)
        }
    }

    /**
     * 网络图片预加载,然后进行变圆角处理
     *
     * @param context
     * @param url
     * @param radius
     */
    @JvmStatic
    @JvmOverloads
    fun preloadRoundImage(
            context: Context?,
            url: String?,
            radius: Int = 0,
            defaultResId: Int = 0,
            errorResId: Int = 0,
            width: Int = 0,
            height: Int = 0,
            listener: RequestListener<Drawable>? = null) {
        // The width and height are forwarded as given; with the defaults of 0 the loader decides
        // the target size.
        ifBothNotNull(context, url) { ctx, imgUrl ->
            YWInternalImageLoader().preloadRoundImage(ctx, imgUrl, radius, defaultResId, errorResId, width, height, listener)
        }
    }

    /**
     * 网络图片预加载,然后进行变圆环处理
     *
     * @param context
     * @param url
     */
    @JvmStatic
    @JvmOverloads
    fun preloadCircleImage(
            context: Context?,
            url: String?,
            defaultResId: Int = 0,
            errorResId: Int = 0,
            width: Int = 0,
            height: Int = 0,
            listener: RequestListener<Drawable>? = null) {
        // Same path as preloadRoundImage, but no radius is passed.
        ifBothNotNull(context, url) { ctx, imgUrl ->
            YWInternalImageLoader().preloadCircleImage(ctx, imgUrl, defaultResId, errorResId, width, height, listener)
        }
    }

    /**
     * @param context
     */
    @JvmStatic
    fun pauseRequests(context: Context?) {
        // Glide.with(context) picks the request manager for that context, so only requests it
        // tracks are paused.
        context?.let {
            Glide.with(context).pauseRequests()
        }
    }

    /**
     * @param context
     */
    @JvmStatic
    fun resumeRequests(context: Context?) {
        // Reverses pauseRequests for the request manager of the same context.
        context?.let {
            Glide.with(context).resumeRequests()
        }
    }

    /**
     * 清空磁盘硬盘缓存,尽量异步执行,因为此方法执行会阻塞主线程
     *
     * @param context
     */
    @JvmStatic
    fun clearDiskCache(context: Context?) {
        // Glide only allows disk cache clearing off the main thread, so callers have to dispatch
        // this call to a background thread.
        context?.let {
            Glide.get(context).clearDiskCache()
        }
    }

    /**
     * 清除磁盘缓存中的指定图片
     *
     * @param context
     * @param url
     * @return
     */
    @JvmStatic
    fun clearImageInDiskCache(context: Context?, url: String?): Boolean {
        // Either argument being null returns false before any thread check or disk access.
        if (context == null || url == null) {
            return false
        }
        // Glide's check throws if this runs on the main thread. That exception comes before the
        // try block, so it is not turned into false.
        Util.assertBackgroundThread()
        try {
            // The URL is wrapped as a GlideUrl, and its key bytes are fed into a SHA-256 digest.
            // The hex string that results is the entry name looked up in the cache below.
            val key: Key = GlideUrl(url)
            val messageDigest = MessageDigest.getInstance("SHA-256")
            key.updateDiskCacheKey(messageDigest)
            val safeKey: String = Util.sha256BytesToHex(messageDigest.digest())
            // The cache is opened on Glide's photo cache directory, with app version 1, one value
            // per entry and a maximum size of 250 * 1024 * 1024 = 262,144,000 bytes. The use block
            // closes the cache on every exit, including the early return inside it.
            DiskLruCache.open(Glide.getPhotoCacheDir(context), 1, 1, (250 * 1024 * 1024).toLong()).use { cache ->
                val value = cache.get(safeKey)
                if (value != null) {
                    // Index 0 is the only value slot, because the cache was opened with one value
                    // per entry.
                    val cacheFile = value.getFile(0)
                    if (cacheFile.exists()) {
                        Log.d("GlideImageLoader", "del cacheFile -> " + cacheFile.name)
                        // The result is whatever File.delete reports, so a file that exists but
                        // cannot be removed gives false.
                        return cacheFile.delete()
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while opening, reading or deleting is printed and turned into false.
            e.printStackTrace()
            return false
        }
        // Reached when no entry matches the key or its file is already gone.
        return false
    }

    /**
     * 清空内存缓存,此方法必须在主线程中执行,不能执行异步
     *
     * @param context
     */
    @JvmStatic
    fun clearMemory(context: Context?) {
        // Glide requires memory clearing to run on the main thread.
        context?.let { Glide.get(it).clearMemory() }
    }

    /**
     * 必须在主线程中执行
     *
     * @param view
     */
    @JvmStatic
    fun clear(view: ImageView?) {
        // The request tied to this view is found through the view's own context. Clearing it
        // cancels loading into the view and frees its resources.
        view?.let { Glide.with(it.context).clear(it) }
    }
}
