/*
 * Configures the app-wide Glide instance. applyOptions sets the view tag id, sizes the memory
 * cache and bitmap pool from Glide's own calculator, and makes ARGB_8888 the default decode
 * format. registerComponents routes URL loads through ProgressManager's OkHttp client, then lets
 * each library module passed to setModules register its components. Manifest-declared modules are
 * ignored, so setModules is the only way to add library modules, and it has to be called before
 * Glide first initializes.
 */
package com.jaltelio.QDReader.framework.imageloader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.ViewTarget;
import com.ixlefen.component.imageloader.progress.ProgressManager;

import java.io.InputStream;
import java.util.List;

public class GlideConfigModule extends com.bumptech.glide.module.AppGlideModule {
    /**
     * Read only when Glide builds its registry, so a later change has no effect on an initialized
     * Glide; null means no library modules are added.
     */
    private static List<com.bumptech.glide.module.LibraryGlideModule> modules = null;

    public static void setModules(List<com.bumptech.glide.module.LibraryGlideModule> modules) {
        GlideConfigModule.modules = modules;
    }

    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        // Glide stores its request on each view under this id, which leaves the view's plain tag
        // free for other use.
        ViewTarget.setTagId(R.id.glide_tag_id);
        builder.a(new com.bumptech.glide.load.engine.a.f(context));
        /**
         * 重新计算Glide内存缓存与图片池的占用大小
         */
        com.bumptech.glide.load.engine.cache.MemorySizeCalculator glideCalculator = new com.bumptech.glide.load.engine.cache.MemorySizeCalculator.Builder(context).build();
        // Both sizes come from the calculator's defaults for the device's memory and screen, so
        // the cache and the pool scale with the device.
        int memoryCacheSize = glideCalculator.getMemoryCacheSize();
        int bitmapPoolSize = glideCalculator.getBitmapPoolSize();
        builder.setMemoryCache(new com.bumptech.glide.load.engine.cache.LruResourceCache(memoryCacheSize));
        builder.setBitmapPool(new com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool(bitmapPoolSize));
        // ARGB_8888 uses 4 bytes per pixel, so a 1000x1000 image decodes to about 4 MB of the
        // pool.
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().format(DecodeFormat.PREFER_ARGB_8888);
        builder.setDefaultRequestOptions(requestOptions);
    }

    //关闭 AndroidManifest.xml 中的配置读取Glide配置参数
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    // 网络图片改用 OkHttp 加载，并注册外部模块的组件
    @Override
    public void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        // The library modules run after this replacement, so any of them that replaces the same
        // model pair overrides the OkHttp loader; their order in the list matters.
        registry.replace(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(ProgressManager.getOrCreateClient()));

        if (modules != null) {
            for (com.bumptech.glide.module.LibraryGlideModule module : modules) {
                module.registerComponents(context, glide, registry);
            }
        }
    }
}
