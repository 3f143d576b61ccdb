package com.jaltelio.QDReader.framework.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * Static Glide loads into image views and callbacks. A null options argument means
 * {@link #DEFAULT_OPTIONS}. A loop count applies to animated images (GIF, animated WebP) only:
 * -1 plays forever, n plays n times.
 */
public class ImageLoader2 {

    public static final RequestOptions DEFAULT_OPTIONS = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);

    public static void load(String url, ImageView view, @Nullable RequestOptions options) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(url).apply(options != null ? options : DEFAULT_OPTIONS).into(view);
    }

    /**
     * Shows the image in the view and also hands the bitmap to the callback.
     */
    public static void loadImage(ImageView view, String url, @Nullable RequestOptions options,
                                 @Nullable GlideImageLoaderConfig.BitmapLoadCallback callback) {
        if (view == null) {
            return;
        }
        Glide.with(view).asBitmap().load(url).apply(options != null ? options : DEFAULT_OPTIONS)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFailed(e != null ? e : new Exception("load failed: " + model));
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onLoaded(resource);
                        }
                        return false;
                    }
                }).into(view);
    }

    /**
     * Decodes the image at the given size and hands it to the callback only; no view is touched.
     */
    public static void loadBitmap(Context context, String url, int width, int height,
                                  @NonNull GlideImageLoaderConfig.BitmapLoadCallback callback) {
        if (context == null) {
            return;
        }
        Glide.with(context).asBitmap().load(url).apply(DEFAULT_OPTIONS)
                .into(new CustomTarget<Bitmap>(width > 0 ? width : Target.SIZE_ORIGINAL, height > 0 ? height : Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        callback.onLoaded(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        callback.onFailed(new Exception("load failed: " + url));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    public static void loadAnimatedImage(ImageView view, String url, int loopCount) {
        if (view == null) {
            return;
        }
        loadAnimated(Glide.with(view).load(url).apply(DEFAULT_OPTIONS), view, loopCount, null);
    }

    /**
     * Loads a drawable resource (which may be animated) into the view and hands it to the callback.
     */
    public static void loadDrawable(ImageView view, int resId, int loopCount, @Nullable RequestOptions options,
                                    @Nullable GlideImageLoaderConfig.DrawableLoadCallback callback) {
        if (view == null) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(view).load(resId).apply(options != null ? options : DEFAULT_OPTIONS);
        loadAnimated(request, view, loopCount, callback);
    }

    public static void clear(ImageView view) {
        if (view == null) {
            return;
        }
        Glide.with(view).clear(view);
        view.setImageDrawable(null);
    }

    private static void loadAnimated(RequestBuilder<Drawable> request, ImageView view, int loopCount,
                                     @Nullable GlideImageLoaderConfig.DrawableLoadCallback callback) {
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onFailed(e != null ? e : new Exception("load failed: " + model));
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (resource instanceof GifDrawable) {
                    ((GifDrawable) resource).setLoopCount(loopCount);
                } else if (resource instanceof WebpDrawable) {
                    ((WebpDrawable) resource).setLoopCount(loopCount);
                }
                if (callback != null) {
                    callback.onLoaded(resource);
                }
                return false;
            }
        }).into(view);
    }
}
