/*
 * Configures the app-wide Glide instance from YWImageComponent.config. Glide calls applyOptions
 * first to choose the disk cache, memory cache, bitmap pool and default decode format. It then
 * calls registerComponents to swap in an OkHttp-backed URL loader, add SVG decoding and let extra
 * library modules register their own components. applyOptions reads the global config each time it
 * runs, so the config must be assigned before Glide initializes for these values to take effect.
 */
package com.ixlefen.component.imageloader

import android.Manifest
import android.content.Context
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.Excludes
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget
import com.caverock.androidsvg.SVG
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.decoder.SvgDecoder
import com.ixlefen.component.imageloader.decoder.SvgDrawableTranscoder
import com.ixlefen.component.imageloader.progress.ProgressManager
import com.ixlefen.component.imageloader.util.Util
import java.io.InputStream

@GlideModule
@Excludes(OkHttpLibraryGlideModule::class)
class YWGlideAppModule : AppGlideModule() {
    /**
     * Returning false skips Glide's scan of manifest metadata for modules; extra modules come from
     * config.libraryGlideModules instead.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        AppMethodBeat.i(101124);
        // ViewTarget then stores its request under this id rather than the View's plain tag, so
        // View.setTag stays free for app code.
        ViewTarget.setTagId(R.id.glide_tag_id)
        // 磁盘缓存
        if (!Util.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Without write permission the cache always lives in internal storage. With
            // permission, a non-empty configured path wins; otherwise Glide prefers the external
            // cache directory.
            builder.setDiskCache(InternalCacheDiskCacheFactory(context))
        } else if (YWImageComponent.config.diskCachePath.isNotEmpty()) {
            builder.setDiskCache(DiskCacheFactory)
        } else {
            builder.setDiskCache(ExternalPreferredCacheDiskCacheFactory(context))
        }

        // 内存和图像池缓存
        val calculator = MemorySizeCalculator.Builder(context).build()
        // A positive memoryCacheSize is taken as the byte limit. Zero or a negative value falls
        // back to the size that MemorySizeCalculator derives from the device.
        if (YWImageComponent.config.memoryCacheSize > 0) {
            builder.setMemoryCache(LruResourceCache(YWImageComponent.config.memoryCacheSize.toLong()))
        } else {
            val memoryCacheSize = calculator.memoryCacheSize
            builder.setMemoryCache(LruResourceCache(memoryCacheSize.toLong()))
        }

        // The bitmap pool always uses the calculator's size, whatever the config says.
        val maxSize = calculator.bitmapPoolSize
        builder.setBitmapPool(LruBitmapPool(maxSize.toLong()))

        // Only PREFER_RGB_565 maps to Glide's 16-bit format; every other component DecodeFormat
        // value becomes PREFER_ARGB_8888.
        builder.setDefaultRequestOptions(
            RequestOptions().format(
                if (YWImageComponent.config.decodeFormat == DecodeFormat.PREFER_RGB_565) {
                    com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565
                } else {
                    com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888
                }))
        AppMethodBeat.o(101124);
    }

    public override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        AppMethodBeat.i(101097);
        super.registerComponents(context, glide, registry)
        // Progress
        ProgressManager.orCreateClient?.let {
            // When orCreateClient yields a client, network fetches for GlideUrl go through it.
            // When it is null, Glide's default loader stays in place.
            registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(it))
        }

        // SVG
        registry.register(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
        // append places the SVG decoder after any decoders already registered for InputStream, so
        // it does not take precedence over them.
        registry.append(InputStream::class.java, SVG::class.java, SvgDecoder())
        // Library modules register last, so their replace calls override the entries set above.
        YWImageComponent.config.libraryGlideModules?.forEach {
            it.registerComponents(context, glide, registry)
        }

        AppMethodBeat.o(101097);
    }
}
