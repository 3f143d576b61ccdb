package com.jaltelio.QDReader.framework.imageloader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.InputStream;
import java.util.List;

public class GlideConfigModule extends com.bumptech.glide.b.a_2 {
    /**
     * Read only when the registry callback below runs, so a list set after that call is not
     * applied; null means no extra modules.
     */
    private static List<com.bumptech.glide.b.d_2> modules = null;

    public static void setModules(List<com.bumptech.glide.b.d_2> modules) {
        GlideConfigModule.modules = modules;
    }

    @Override
    public void a(Context context, com.bumptech.glide.f builder) {
        // The same id that GlideLoaderUtil uses with setTag to tie an ImageView to the url it last
        // asked for.
        ViewTarget.a(R.id.glide_tag_id);
        builder.a(new com.bumptech.glide.load.engine.a.f(context));
        /**
         * 重新计算Glide内存缓存与图片池的占用大小
         */
        com.bumptech.glide.load.engine.a.i glideCalculator = new com.bumptech.glide.load.engine.a.i.a_2(context).a();
        // Both sizes come from one calculator built for this context.
        int memoryCacheSize = glideCalculator.a();
        int bitmapPoolSize = glideCalculator.b();
        builder.a(new com.bumptech.glide.load.engine.a.g(memoryCacheSize));
        builder.a(new com.bumptech.glide.load.engine.bitmap_recycle.j(bitmapPoolSize));
        com.bumptech.glide.request.f requestOptions = new com.bumptech.glide.request.f().a(DecodeFormat.PREFER_ARGB_8888);
        builder.a(requestOptions);
    }

    //关闭 AndroidManifest.xml 中的配置读取Glide配置参数
    @Override
    public boolean c() {
        return false;
    }

    // 网络图片改用 OkHttp 加载，并注册外部模块的组件
    @Override
    public void a(@NonNull Context context, @NonNull com.bumptech.glide.e glide, @NonNull Registry registry) {
        // Runs in this order: the parent first, then the OkHttp loader, then each external module,
        // so a module registering for the same types comes last.
        super.a(context, glide, registry);
        registry.b(com.bumptech.glide.load.model.g.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.c_2.a_2(OkHttpClientProvider.getOkHttpClient()));

        // With no modules set, only the OkHttp loader is added.
        if (modules != null) {
            for (com.bumptech.glide.b.d_2 module : modules) {
                module.a(context, glide, registry);
            }
        }
    }
}
