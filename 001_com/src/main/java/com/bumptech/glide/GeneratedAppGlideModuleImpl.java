package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.ixlefen.component.imageloader.ImageRequestManager;
import com.ixlefen.component.imageloader.YWGlideAppModule;

import java.util.Collections;
import java.util.Set;

/**
 * The registration Glide's annotation processor makes for the app's @GlideModule (the build runs no
 * annotation processing, so it is written here): Glide finds this class by name, hands its
 * options and components to YWGlideAppModule, leaves out the OkHttp library module that
 * YWGlideAppModule excludes, and builds ImageRequestManager as the app's request manager.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final YWGlideAppModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new YWGlideAppModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.<Class<?>>singleton(OkHttpLibraryGlideModule.class);
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull com.bumptech.glide.manager.Lifecycle lifecycle,
                                        @NonNull com.bumptech.glide.manager.RequestManagerTreeNode treeNode,
                                        @NonNull Context context) {
                return new ImageRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
