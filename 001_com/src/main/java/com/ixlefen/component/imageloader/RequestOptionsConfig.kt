/*
 * Holds one process-wide default image-request configuration and the value type that describes a
 * request's options, with a builder for making variants of it. Readers get the current default
 * through getRequestConfig. setRequestConfig replaces it by swapping a volatile reference and,
 * when a logger is present, logs by reflection which fields differ from the previous default. A
 * config becomes a Builder through toBuilder or newBuilder, which copies every field into private
 * builder state. Chained setters change that state, and build() turns it back into a new
 * RequestConfig.
 */
package com.ixlefen.component.imageloader

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Transformation
import com.ixlefen.component.imageloader.annotations.Px

object RequestOptionsConfig {

    /**
     * Volatile so that a default written on one thread is seen by readers on other threads. This
     * object only ever replaces the reference whole; it never edits the held instance itself.
     */
    @Volatile
    private var _requestConfig = RequestConfig()

    /**
     * Returns the shared instance itself, not a copy. A caller that keeps it still holds the old
     * value after a later setRequestConfig.
     */
    @JvmStatic
    fun getRequestConfig(): RequestConfig = _requestConfig

    @JvmStatic
    fun setRequestConfig(newConfig: RequestConfig) {
        // The previous default is captured before the swap so the log step can compare it field by
        // field with the new one.
        val oldValue = _requestConfig
        _requestConfig = newConfig
        logRequestConfigChange(oldValue, newConfig)
    }

    /**
     * Does nothing when ImageLog.logger is null, so no reflection cost is paid without a logger.
     * Only the new value of each changed field is printed, not the old one.
     */
    private fun logRequestConfigChange(oldValue: RequestConfig, newValue: RequestConfig) {
        ImageLog.logger?.let { logger ->
            val changedParams = mutableListOf<String>()
            // getDeclaredFields returns fields in no guaranteed order, so the names in the log may
            // not follow constructor order. setAccessible is needed because the backing fields of
            // the properties are private.
            RequestConfig::class.java.declaredFields.forEach { field ->
                field.isAccessible = true
                val oldValueField = field.get(oldValue)
                val newValueField = field.get(newValue)
                // Kotlin != uses equals and handles nulls. Drawables, transformations and keys
                // therefore count as changed whenever their equals reports a difference.
                if (oldValueField != newValueField) {
                    changedParams.add("${field.name}=$newValueField")
                }
            }

            // If only blur and blurRadius changed, to true and 10.0, the message is "Updated
            // Default RequestOptionsConfig: Config(blur=true, blurRadius=10.0)" in whatever order
            // reflection yields. With no differences it ends in "Config(no changes)".
            val logMessage = "Updated Default RequestOptionsConfig: Config(${
                changedParams.takeIf { it.isNotEmpty() }
                    ?.joinToString(", ") ?: "no changes"
            })"
            logger.debug(logMessage)
        }
    }

    /**
     * A field added here must also get a Builder field, a setter and an entry in build().
     * Otherwise build() takes its value from the global default at build time instead of from the
     * config the builder started from.
     */
    data class RequestConfig(
        val allowHardware: Boolean = true,
        val skipMemoryCache: Boolean = false,
        val diskCacheStrategy: DiskCache = DiskCache.AUTOMATIC,
        val priority: LoadPriority = LoadPriority.HIGH,
        var loopCount: Int = -1,
        val onlyCache: Boolean = false,

        @Px var overrideWidth: Int = 0,
        @Px var overrideHeight: Int = 0,
        @DrawableRes var placeHolderResId: Int = 0,
        val placeHolderDrawable: Drawable? = null,
        @DrawableRes var errorResId: Int = 0,
        val errorDrawable: Drawable? = null,
        val thumbnailUrl: String = "",
        val dontAnim: Boolean = false,
        var loadType: LoadType = LoadType.DRAWABLE,

        // Image processing
        var blur: Boolean = false,
        var blurRadius: Float = 25f,
        var grayScale: Boolean = false,
        var circleCrop: Boolean = false,
        @Px var roundedCorners: Boolean = false,
        @Px var roundRadius: Int = 0,
        @Px var topLeftRadius: Int = 0,
        @Px var topRightRadius: Int = 0,
        @Px var bottomLeftRadius: Int = 0,
        @Px var bottomRightRadius: Int = 0,
        var paddingColor: Int = 0,
        @Px var paddingWidth: Int = 0,
        @Px var borderWidth: Int = 0,
        @ColorInt var borderColor: Int = Color.BLACK,

        // Masking
        var coverMask: Boolean = false,
        @ColorInt var maskColor: Int = 0,
        var maskDrawable: Drawable? = null,
        var maskPorterDuffMode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN,

        var decodeFormat: DecodeFormat? = null,
        var transform: Transformation<Bitmap>? = null,
        val multiTransformation: List<Transformation<Bitmap>>? = null,
        val scaleType: ScaleType = ScaleType.RESOURCE,
        val signature: Key? = null,
        val screenDensity: Boolean = false
    ) {
        // The builder copies the field values when it is created, so calling setters on it leaves
        // this config unchanged. Object values such as drawables and transformations are shared by
        // reference, not cloned.
        fun toBuilder(): Builder {
            return Builder(this)
        }

        // Same result as toBuilder; both names are offered for callers.
        fun newBuilder(): Builder = toBuilder()

        // Each constant carries a fixed integer, rising from 1 in declaration order. AUTOMATIC is
        // the default in RequestConfig.
        enum class DiskCache(val strategy: Int) {
            NONE(1),
            AUTOMATIC(2),
            RESOURCE(3),
            DATA(4),
            ALL(5)
        }

        // The integers rise with declaration order from LOW as 1 to IMMEDIATE as 4. HIGH is the
        // default.
        enum class LoadPriority(val priority: Int) {
            LOW(1),
            NORMAL(2),
            HIGH(3),
            IMMEDIATE(4)
        }

        // Each type carries a fixed integer from 1 to 4. DRAWABLE is the default.
        enum class LoadType(val type: Int) {
            DRAWABLE(1),
            GIF(2),
            WEP(3),
            SVG(4)
        }

        // RESOURCE, code 1, is the default scale type.
        enum class ScaleType(val scaleType: Int) {
            RESOURCE(1),
            CENTER_CROP(2),
            FIT_CENTER(3),
            CENTER_INSIDE(4)
        }

        // The constructor is internal, so code outside this module gets a Builder only through
        // toBuilder or newBuilder on an existing config.
        class Builder internal constructor(config: RequestConfig) {

            private var allowHardware: Boolean = config.allowHardware
            private var skipMemoryCache: Boolean = config.skipMemoryCache
            private var diskCacheStrategy: DiskCache = config.diskCacheStrategy
            private var priority: LoadPriority = config.priority
            private var loopCount: Int = config.loopCount

            private var overrideWidth: Int = config.overrideWidth
            private var overrideHeight: Int = config.overrideHeight
            private var placeHolderResId: Int = config.placeHolderResId
            private var placeHolderDrawable: Drawable? = config.placeHolderDrawable
            private var errorResId: Int = config.errorResId
            private var errorDrawable: Drawable? = config.errorDrawable
            private var dontAnim: Boolean = config.dontAnim

            private var loadType: LoadType = config.loadType

            // Image processing
            private var blur: Boolean = config.blur
            private var blurRadius: Float = config.blurRadius
            private var grayScale: Boolean = config.grayScale
            /**
             * The builder's name borderSize maps to the config's borderWidth; build() passes it as
             * borderWidth.
             */
            private var borderSize: Int = config.borderWidth
            private var borderColor: Int = config.borderColor

            private var roundedCorners: Boolean = config.roundedCorners
            private var roundRadius: Int = config.roundRadius
            private var thumbnailUrl: String = config.thumbnailUrl

            private var topLeftRadius: Int = config.topLeftRadius
            private var topRightRadius: Int = config.topRightRadius
            private var bottomLeftRadius: Int = config.bottomLeftRadius
            private var bottomRightRadius: Int = config.bottomRightRadius
            private var paddingColor: Int = config.paddingColor
            private var paddingWidth: Int = config.paddingWidth

            // Masking
            private var coverMask: Boolean = config.coverMask
            private var maskDrawable: Drawable? = config.maskDrawable

            private var maskColor: Int = config.maskColor
            private var maskPorterDuffMode: PorterDuff.Mode = config.maskPorterDuffMode

            private var onlyCache: Boolean = config.onlyCache
            private var decodeFormat: DecodeFormat? = config.decodeFormat

            private var circleCrop: Boolean = config.circleCrop

            private var transform: Transformation<Bitmap>? = config.transform
            private var multiTransformation: List<Transformation<Bitmap>>? =
                config.multiTransformation

            private var scaleType: ScaleType = config.scaleType
            private var signature: Key? = config.signature
            private var screenDensity: Boolean = config.screenDensity

            /**
             * No setter checks ranges. Negative radii or sizes are stored as given and reach the
             * built config unchanged.
             */
            fun allowHardware(allowHardware: Boolean) =
                apply { this.allowHardware = allowHardware }

            fun blur(blur: Boolean) = apply { this.blur = blur }

            fun blurRadius(blurRadius: Float) = apply { this.blurRadius = blurRadius }

            fun borderColor(borderColor: Int) = apply { this.borderColor = borderColor }

            fun borderSize(borderSize: Int) = apply { this.borderSize = borderSize }

            fun bottomLeftRadius(bottomLeftRadius: Int) = apply {
                this.bottomLeftRadius = bottomLeftRadius
            }

            fun bottomRightRadius(bottomRightRadius: Int) =
                apply { this.bottomRightRadius = bottomRightRadius }

            /**
             * Every constructor property is passed to copy, so the result depends only on the
             * builder's state and not on the current default. Example: a builder made from a
             * config with blur=false, then given blur(true), builds that config with blur=true
             * even if setRequestConfig changed the default in between.
             */
            fun build(): RequestConfig {
                return getRequestConfig().copy(
                    allowHardware = allowHardware,
                    skipMemoryCache = skipMemoryCache,
                    diskCacheStrategy = diskCacheStrategy,
                    priority = priority,
                    loopCount = loopCount,
                    onlyCache = onlyCache,
                    overrideWidth = overrideWidth,
                    overrideHeight = overrideHeight,
                    placeHolderResId = placeHolderResId,
                    placeHolderDrawable = placeHolderDrawable,
                    errorResId = errorResId,
                    errorDrawable = errorDrawable,
                    thumbnailUrl = thumbnailUrl,
                    dontAnim = dontAnim,
                    loadType = loadType,
                    blur = blur,
                    blurRadius = blurRadius,
                    grayScale = grayScale,
                    circleCrop = circleCrop,
                    roundedCorners = roundedCorners,
                    roundRadius = roundRadius,
                    topLeftRadius = topLeftRadius,
                    topRightRadius = topRightRadius,
                    bottomLeftRadius = bottomLeftRadius,
                    bottomRightRadius = bottomRightRadius,
                    borderColor = borderColor,
                    borderWidth = borderSize,
                    paddingColor = paddingColor,
                    paddingWidth = paddingWidth,
                    coverMask = coverMask,
                    maskDrawable = maskDrawable,
                    maskColor = maskColor,
                    maskPorterDuffMode = maskPorterDuffMode,
                    decodeFormat = decodeFormat,
                    transform = transform,
                    multiTransformation = multiTransformation,
                    scaleType = scaleType,
                    signature = signature,
                    screenDensity = screenDensity,
                )
            }

            fun circleCrop(circleCrop: Boolean) = apply { this.circleCrop = circleCrop }

            fun coverMask(coverMask: Boolean) = apply { this.coverMask = coverMask }

            /**
             * Like the other setters for nullable fields, this takes a non-null value. Once set,
             * it cannot be cleared back to null through the builder; start from a config that
             * already holds null instead.
             */
            fun decodeFormat(decodeFormat: DecodeFormat) = apply { this.decodeFormat = decodeFormat }

            fun diskCacheStrategy(diskCacheStrategy: DiskCache) =
                apply { this.diskCacheStrategy = diskCacheStrategy }

            fun dontAnim(dontAnim: Boolean) = apply { this.dontAnim = dontAnim }

            fun errorDrawable(errorDrawable: Drawable) = apply { this.errorDrawable = errorDrawable }

            fun errorResId(errorResId: Int) = apply { this.errorResId = errorResId }

            fun grayScale(grayScale: Boolean) = apply { this.grayScale = grayScale }

            fun loadType(loadType: LoadType) = apply { this.loadType = loadType }

            /**
             * The default of -1 is kept unless this is called.
             */
            fun loopCount(loopCount: Int) = apply {
                this.loopCount = loopCount
            }

            fun maskColor(maskColor: Int) = apply { this.maskColor = maskColor }

            fun maskDrawable(maskDrawable: Drawable) = apply { this.maskDrawable = maskDrawable }

            fun maskPorterDuffMode(maskPorterDuffMode: PorterDuff.Mode) =
                apply { this.maskPorterDuffMode = maskPorterDuffMode }

            fun multiTransformation(multiTransformation: List<Transformation<Bitmap>>) =
                apply { this.multiTransformation = multiTransformation }

            fun onlyCache(onlyCache: Boolean) = apply { this.onlyCache = onlyCache }

            fun overrideHeight(overrideHeight: Int) =
                apply { this.overrideHeight = overrideHeight }

            fun overrideWidth(overrideWidth: Int) =
                apply { this.overrideWidth = overrideWidth }

            /**
             * The explicit return of this has the same effect as the apply form used by the other
             * setters, so chaining works the same way.
             */
            fun paddingColor(paddingColor: Int): Builder {
                this.paddingColor = paddingColor
                return this
            }

            fun paddingWidth(paddingWidth: Int): Builder {
                this.paddingWidth = paddingWidth
                return this
            }

            /**
             * The drawable and placeHolderResId are held side by side. Setting one does not clear
             * the other.
             */
            fun placeHolderDrawable(placeHolderDrawable: Drawable) = apply {
                this.placeHolderDrawable = placeHolderDrawable
            }

            fun placeHolderResId(placeHolderResId: Int) = apply {
                this.placeHolderResId = placeHolderResId
            }

            fun priority(priority: LoadPriority) = apply { this.priority = priority }

            /**
             * roundRadius is stored apart from the four per-corner radii. Setting it does not
             * change them, and setting them does not change it.
             */
            fun roundRadius(roundRadius: Int) = apply { this.roundRadius = roundRadius }

            fun roundedCorners(roundedCorners: Boolean) = apply { this.roundedCorners = roundedCorners }

            fun scaleType(scaleType: ScaleType) = apply { this.scaleType = scaleType }

            fun screenDensity(screenDensity: Boolean) = apply { this.screenDensity = screenDensity }

            fun signature(signature: Key) = apply { this.signature = signature }

            fun skipMemoryCache(skipMemoryCache: Boolean) =
                apply { this.skipMemoryCache = skipMemoryCache }

            fun thumbnailUrl(thumbnailUrl: String) =
                apply { this.thumbnailUrl = thumbnailUrl }

            /**
             * Each corner radius defaults to 0 and is copied unchanged into the built config.
             */
            fun topLeftRadius(topLeftRadius: Int) = apply { this.topLeftRadius = topLeftRadius }
            fun topRightRadius(topRightRadius: Int) =
                apply { this.topRightRadius = topRightRadius }

            /**
             * A single transform and multiTransformation are stored independently. Setting one
             * leaves the other as it was.
             */
            fun transform(transform: Transformation<Bitmap>) = apply { this.transform = transform }
        }
    }
}
