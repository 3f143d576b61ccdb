package com.ixlefen.component.imageloader.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestListener
import com.ixlefen.component.imageloader.RequestOptionsConfig
import com.ixlefen.component.imageloader.progress.ProgressCallback
import com.ixlefen.component.imageloader.strategy.YWImageStrategy
import com.ixlefen.component.imageloader.strategy.ImageLoadListener
import com.ixlefen.component.imageloader.strategy.ImageLoadListener2
import com.ixlefen.component.imageloader.strategy.ImageSaveCallback

import java.util.concurrent.TimeUnit

/**
 * 逻辑功能：多媒体框架内部服务类
 * 此类不应该被其他模块使用。
 */
internal class YWInternalImageLoader {


    /**
     * Each call starts from the shared RequestOptionsConfig request config and forces these
     * fields: drawable (not bitmap) output, AUTOMATIC disk cache, HIGH priority and memory cache
     * on. Every loader below builds on this, so changing a value here changes all of them unless a
     * caller passes its own config.
     */
    fun getDefaultBuilder(): RequestOptionsConfig.RequestConfig {
        return RequestOptionsConfig.getRequestConfig().copy(
            loadType = RequestOptionsConfig.RequestConfig.LoadType.DRAWABLE,
            diskCacheStrategy = RequestOptionsConfig.RequestConfig.DiskCache.AUTOMATIC,
            priority = RequestOptionsConfig.RequestConfig.LoadPriority.HIGH,
            skipMemoryCache = false
        )
    }

    /**
     * 预加载图像
     *
     * @param context 上下文
     * @param any 远程、本地、drawable资源
     * @param config 预加载配置
     * @param listener 加载监听
     */
    fun preloadImage(context: Context, any: Any, config: RequestOptionsConfig.RequestConfig? = null, listener: ImageLoadListener2? = null, progressCallback: ProgressCallback? = null) {
        // A null config falls back to the shared defaults. A String source passed with only
        // context and url binds to the String overload below, which reports through a Glide
        // RequestListener instead of ImageLoadListener2.
        val loadConfig = config ?: getDefaultBuilder()
        YWImageStrategy.preloadImage(context, any, loadConfig, listener, progressCallback)
    }

    /**
     * 加载图像
     *
     * @param target 目标视图
     * @param url 远程、本地、drawable资源
     * @param config 加载配置
     * @param listener 加载监听
     * @param progressCallback 加载进度
     */
    fun loadImage(target: View?, url: Any?, config: RequestOptionsConfig.RequestConfig? = null, listener: ImageLoadListener2? = null, progressCallback: ProgressCallback? = null) {
        // A null config falls back to the shared defaults. A config that is passed in is used as
        // given, with none of the default overrides applied.
        val requestConfig = config ?: getDefaultBuilder()
        YWImageStrategy.loadImage(target, url, listener, progressCallback, requestConfig)
    }

    /**
     * 加载图像
     *
     * @param target 目标视图
     * @param url 远程、本地、drawable资源
     * @param placeholder 占位符
     * @param error 错误图片
     * @param overrideWidth 重新定义宽度
     * @param overrideHeight 重新定义高度
     * @param listener 加载监听
     * @param progressCallback 加载进度
     */
    fun loadImage(target: View?, url: Any?, placeholder: Int = 0, error: Int = 0, overrideWidth: Int = 0, overrideHeight: Int = 0, listener: ImageLoadListener2? = null, progressCallback: ProgressCallback? = null) {
        // Unlike the config overload, this always starts from the default builder. Zero for
        // placeholder, error or the override sizes is passed on as is.
        val config = getDefaultBuilder().copy(placeHolderResId = placeholder, errorResId = error, overrideHeight = overrideHeight, overrideWidth = overrideWidth)
        YWImageStrategy.loadImage(target, url, listener, progressCallback, config)
    }

    /**
     * 模糊图片加载。
     *
     * @param target 目标视图
     * @param url 远程、本地、drawable资源
     * @param blurRadius 模糊半径
     * @param placeholder 占位符
     * @param error 错误图片
     * @param listener 加载监听
     * @param progressCallback 加载进度
     */
    fun loadBlur(target: View?, url: Any?, blurRadius: Int, placeholder: Int = 0, error: Int = 0, listener: ImageLoadListener2? = null,
                 progressCallback: ProgressCallback? = null) {
        // blurRadius is passed through unchecked.
        val config = getDefaultBuilder().copy(placeHolderResId = placeholder, errorResId = error, blur = true, blurRadius = blurRadius.toFloat())
        YWImageStrategy.loadImage(target, url, listener, progressCallback, config)
    }

    /**
     * 圆形图片加载。
     *
     * @param target 目标视图
     * @param url 远程、本地、drawable资源
     * @param borderColor 边框颜色
     * @param borderWidth 边框宽度
     * @param placeholder 占位符
     * @param error 错误图片
     * @param listener 加载监听
     * @param progressCallback 加载进度
     */
    fun loadCircleCrop(target: View?, url: Any?, borderColor: Int, borderWidth: Int, placeholder: Int = 0, error: Int = 0, listener: ImageLoadListener2? = null, progressCallback: ProgressCallback? = null) {
        // A circle crop with a border. The padding fields keep their default-config values.
        val config = getDefaultBuilder().copy(placeHolderResId = placeholder, errorResId = error, circleCrop = true, borderColor = borderColor, borderWidth = borderWidth)
        YWImageStrategy.loadImage(target, url, listener, progressCallback, config)
    }

    /**
     * 圆形图片加载。
     *
     * @param target 目标视图
     * @param url 远程、本地、drawable资源
     * @param borderColor 边框颜色
     * @param borderWidth 边框宽度
     * @param paddingColor 图片内外间隙颜色
     * @param paddingWidth 图片内外间隙宽度
     * @param placeholder 占位符
     * @param error 错误图片
     * @param listener 加载监听
     * @param progressCallback 加载进度
     */
    fun loadCircleCropWithPadding(target: View?, url: Any?, borderColor: Int, borderWidth: Int, paddingWidth: Int, paddingColor: Int, placeholder: Int = 0, error: Int = 0, listener: ImageLoadListener2? = null, progressCallback: ProgressCallback? = null) {
        // The parameters take paddingWidth before paddingColor, the reverse of the KDoc order.
        // Positional callers must pass the width first, because both are Int and a swap still
        // compiles.
        val config = getDefaultBuilder().copy(placeHolderResId = placeholder, errorResId = error, circleCrop = true, borderColor = borderColor, borderWidth = borderWidth, paddingColor = paddingColor,
            paddingWidth = paddingWidth)
        YWImageStrategy.loadImage(target, url, listener, progressCallback, config)
    }

    /**
     *  椭圆图片加载（带边框）。
     *  @param target 目标视图
     *  @param url 远程、本地、drawable资源
     *  @param radius 圆角半径
     *  @param borderColor 边框颜色
     *  @param borderWidth 边框宽度
     *  @param placeholder 占位符
     *  @param error 错误图片
     *  @param listener 加载监听
     *  @param progressCallback 加载进度
     */
    fun loadRoundImage(target: View?, url: Any?, radius: Int, borderColor: Int, borderWidth: Int, placeholder: Int = 0, error: Int = 0, listener: ImageLoadListener2? = null,
                       progressCallback: ProgressCallback? = null) {
        // A single radius with a border. Use loadRoundImageDetail when the corners need different
        // radii.
        val config = getDefaultBuilder().copy(placeHolderResId = placeholder, errorResId = error, roundedCorners = true, roundRadius = radius, borderColor = borderColor, borderWidth = borderWidth)
        YWImageStrategy.loadImage(target, url, listener, progressCallback, config)
    }

    /**
     *  椭圆图片加载（详情）。
     *  @param target 目标视图
     *  @param url 远程、本地、drawable资源
     *  @param topLeftRadius 左上角圆角半径
     *  @param topRightRadius 右上角圆角半径
     *  @param bottomLeftRadius 左下角圆角半径
     *  @param bottomRightRadius 右下角圆角半径
     *  @param placeholder 占位符
     *  @param error 错误图片
     *  @param listener 加载监听
     *  @param progressCallback 加载进度
     */
    fun loadRoundImageDetail(target: View?, url: Any?, topLeftRadius: Int, topRightRadius: Int, bottomLeftRadius: Int, bottomRightRadius: Int, placeholder: Int = 0, error: Int = 0,
                             listener: ImageLoadListener2? = null, progressCallback: ProgressCallback? = null) {
        // Only the four corner radii are set here. The single radius field keeps whatever the
        // shared default config holds.
        val config = getDefaultBuilder().copy(placeHolderResId = placeholder, errorResId = error, roundedCorners = true, topLeftRadius = topLeftRadius, topRightRadius = topRightRadius,
            bottomLeftRadius = bottomLeftRadius, bottomRightRadius = bottomRightRadius)
        YWImageStrategy.loadImage(target, url, listener, progressCallback, config)
    }

    /**
     * 灰色蒙层。
     * @param target 目标视图
     * @param url 远程、本地、drawable资源
     * @param placeholder 占位符
     * @param error 错误图片
     * @param listener 加载监听
     * @param progressCallback 加载进度
     */
    fun loadGray(target: View?, url: Any?, placeholder: Int = 0, error: Int = 0, listener: ImageLoadListener2? = null,
                 progressCallback: ProgressCallback? = null) {
        // Only isGray is added to the defaults.
        val config = getDefaultBuilder().copy(placeHolderResId = placeholder, errorResId = error, grayScale = true)
        YWImageStrategy.loadImage(target, url, listener, progressCallback, config)
    }

    /**
     * 带颜色的蒙层。
     * @param target 目标视图
     * @param url 远程、本地、drawable资源
     * @param maskColor 遮罩层颜色
     * @param placeholder 占位符
     * @param error 错误图片
     * @param listener 加载监听
     * @param progressCallback 加载进度
     */
    fun loadMaskColor(target: View?, url: Any?, maskColor: Int, placeholder: Int = 0, error: Int = 0, listener: ImageLoadListener2? = null,
                      progressCallback: ProgressCallback? = null) {
        // Sets isMask with a colour only. maskDrawable and maskMode keep their default-config
        // values.
        val config = getDefaultBuilder().copy(placeHolderResId = placeholder, errorResId = error, coverMask = true, maskColor = maskColor)
        YWImageStrategy.loadImage(target, url, listener, progressCallback, config)
    }

    /**
     * 带资源图片的蒙层（默认模式：PorterDuff.Mode.SRC_ATOP）。
     * @param target 目标视图
     * @param url 远程、本地、drawable资源
     * @param maskDrawable 遮罩层
     * @param mode 遮罩层颜色过滤器。参考 [PorterDuff.Mode]
     * @param placeholder 占位符
     * @param error 错误图片
     * @param listener 加载监听
     * @param progressCallback 加载进度
     */
    fun loadMaskDrawable(target: View?, url: Any?, maskDrawable: Drawable?, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP, placeholder: Int = 0, error: Int = 0,
                         listener: ImageLoadListener2? = null, progressCallback: ProgressCallback? = null) {
        // Uses the same isMask flag as loadMaskColor. Here the mask is a drawable blended with
        // mode, which defaults to SRC_ATOP.
        val config = getDefaultBuilder().copy(placeHolderResId = placeholder, errorResId = error, coverMask = true, maskDrawable = maskDrawable, maskPorterDuffMode = mode)
        YWImageStrategy.loadImage(target, url, listener, progressCallback, config)
    }

    /**
     * GIF图片加载
     * @param target 目标视图
     * @param url 远程、本地、drawable资源
     * @param repeatCount 重复次数
     * @param placeholder 占位符
     * @param error 错误图片
     * @param listener 加载监听
     */
    fun loadGif(target: View?, url: Any?, repeatCount: Int, placeholder: Int = 0, error: Int = 0, listener: ImageLoadListener2? = null) {
        val config = getDefaultBuilder().copy(placeHolderResId = placeholder, errorResId = error, loopCount = repeatCount, loadType = RequestOptionsConfig.RequestConfig.LoadType.GIF)
        // The progress callback is always null here, so GIF loads never report progress.
        YWImageStrategy.loadImage(target, url, listener, null, config)
    }

    /**
     * WEBP图片加载
     * @param target 目标视图
     * @param url 远程、本地、drawable资源
     * @param repeatCount 重复次数
     * @param placeholder 占位符
     * @param error 错误图片
     * @param listener 加载监听
     */
    fun loadWebp(target: View?, url: Any?, repeatCount: Int, placeholder: Int = 0, error: Int = 0, listener: ImageLoadListener2? = null) {
        val config = getDefaultBuilder().copy(placeHolderResId = placeholder, errorResId = error, loopCount = repeatCount, loadType = RequestOptionsConfig.RequestConfig.LoadType.WEP)
        // As with loadGif, no progress callback is passed. Only loadType differs from the GIF
        // path.
        YWImageStrategy.loadImage(target, url, listener, null, config)
    }

    /**
     * 预加载-圆角图片
     * @param context 上下文
     * @param url 远程、本地、drawable资源
     * @param radius 圆角半径
     * @param placeholder 占位符
     * @param error 错误图片
     * @param listener 加载监听
     */
    fun preloadRoundImage(context: Context, url: String, radius: Int, placeholder: Int = 0, error: Int = 0, overrideWidth: Int = 0, overrideHeight: Int = 0,
                          listener: RequestListener<Drawable>? = null) {
        // Forces isRound on top of the defaults and uses the RequestListener preload path, so no
        // progress callback is possible.
        val config = getDefaultBuilder().copy(placeHolderResId = placeholder, errorResId = error, overrideWidth = overrideWidth, overrideHeight = overrideHeight, roundedCorners = true, roundRadius = radius)
        YWImageStrategy.preloadImage(context, url, config, listener)
    }

    /**
     * 预加载-圆形图片
     * @param context 上下文
     * @param url 远程、本地、drawable资源
     * @param placeholder 占位符
     * @param error 错误图片
     * @param listener 加载监听
     */
    fun preloadCircleImage(context: Context, url: String, placeholder: Int = 0, error: Int = 0, overrideWidth: Int = 0, overrideHeight: Int = 0,
                           listener: RequestListener<Drawable>? = null) {
        // Same path as preloadRoundImage but with isCircleCrop. No radius is set.
        val config = getDefaultBuilder().copy(placeHolderResId = placeholder, errorResId = error, overrideWidth = overrideWidth, overrideHeight = overrideHeight, circleCrop = true)
        YWImageStrategy.preloadImage(context, url, config, listener)
    }

    /**
     * 预加载-图片
     * @param context 上下文
     * @param url 远程、本地、drawable资源
     * @param config 预加载配置
     * @param listener 加载监听
     * @param transformation 加载转换器
     */
    fun preloadImage(context: Context, url: String, config: RequestOptionsConfig.RequestConfig? = null, listener: RequestListener<Drawable>? = null, transformation: Transformation<Bitmap>? = null) {
        // When both config and transformation are given, the transformation is written onto the
        // caller's own config object, so the caller sees it set after the call. A null
        // transformation leaves either config untouched.
        val loadConfig = config?.also { cfg ->
            transformation?.also { cfg.transform = transformation }
        } ?: getDefaultBuilder().also { cfg ->
            transformation?.also { cfg.transform = transformation }
        }
        YWImageStrategy.preloadImage(context, url, loadConfig, listener)
    }

    /**
     * 存储bitmap
     * @param context 上下文
     * @param url 远程、本地、drawable资源
     * @param dir 存储文件夹名称
     * @param fileName 文件名（需自带后缀）
     * @param notifyMediaScanner 是否通知系统插入图库
     * @param saveListener 存储回调
     */
    fun saveBitmap(context: Context, url: Any?, dir: String, fileName: String, notifyMediaScanner: Boolean, saveListener: ImageSaveCallback? = null) {
        // Passed straight to the strategy. fileName must already carry its extension, because none
        // is added here.
        YWImageStrategy.saveBitmap(context, url, dir, fileName, notifyMediaScanner, saveListener)
    }

    /**
     * 同步获取[Bitmap]。（由于滑动过程中，调用此方法会导致卡顿，尽量在滑动操作时，不要调用此方法）
     *
     * @param context 上下文
     * @param url 远程、本地、drawable资源
     * @param timeout 超时时长
     * @param unit 超时时长单位
     * @param config 获取图bitmap的配置
     */
    fun getBitmap(context: Context, url: Any?, timeout: Long, unit: TimeUnit, config: RequestOptionsConfig.RequestConfig? = null): Bitmap? {
        // Blocks the calling thread for up to timeout in unit while the strategy fetches the
        // bitmap. The return type allows null, so callers must handle a missing bitmap.
        val configure = config ?: getDefaultBuilder()
        return YWImageStrategy.getBitmap(context, url, timeout, unit, configure)
    }


    /**
     * 异步获取[Bitmap]。
     *
     * @param context 上下文
     * @param url 远程、本地、drawable资源
     * @param listener 获取回调
     * @param config 获取图bitmap的配置
     */
    fun getBitmap(context: Context, url: Any?, listener: ImageLoadListener? = null, config: RequestOptionsConfig.RequestConfig? = null) {
        val configure = config ?: getDefaultBuilder()
        // The asynchronous counterpart. It returns at once, and the result goes to listener, which
        // may be null.
        return YWImageStrategy.getBitmapAsync(context, url, listener, configure)
    }

}
