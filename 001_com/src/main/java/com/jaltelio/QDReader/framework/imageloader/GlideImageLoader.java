package com.jaltelio.QDReader.framework.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads a url into an ImageView with the options of a {@link GlideImageLoaderConfig}; the loads of
 * {@link GlideLoaderUtil} go through here.
 */
public class GlideImageLoader {

    /**
     * Size used by GlideLoaderUtil.loadImageDefault; 0 leaves the size to the view, as for any
     * config whose width or height is not positive.
     */
    public static int defaultWidth = 0;
    public static int defaultHeight = 0;

    public static void load(ImageView view, String url) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(url).into(view);
    }

    /**
     * With a callback the image is decoded as a bitmap, shown in the view and handed to the
     * callback; without one it is shown as a drawable (animated images keep playing).
     */
    public static void loadWithConfig(ImageView view, String url, GlideImageLoaderConfig config,
                                      @Nullable final GlideImageLoaderConfig.BitmapLoadCallback callback) {
        if (view == null || view.getContext() == null) {
            return;
        }
        RequestOptions options = toOptions(config);
        if (callback == null) {
            RequestBuilder<Drawable> request = Glide.with(view).load(url).apply(options);
            if (config.isCrossFade()) {
                request = request.transition(config.getAnimationDuration() > 0
                        ? DrawableTransitionOptions.withCrossFade(config.getAnimationDuration())
                        : DrawableTransitionOptions.withCrossFade());
            }
            request.into(view);
            return;
        }
        RequestBuilder<Bitmap> request = Glide.with(view).asBitmap().load(url).apply(options)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        callback.onFailed(e != null ? e : new Exception("load failed: " + model));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        callback.onLoaded(resource);
                        return false;
                    }
                });
        if (config.isCrossFade()) {
            request = request.transition(config.getAnimationDuration() > 0
                    ? BitmapTransitionOptions.withCrossFade(config.getAnimationDuration())
                    : BitmapTransitionOptions.withCrossFade());
        }
        request.into(view);
    }

    /**
     * The config's size wins over its width and height; a rounded-corner radius crops to the view
     * when centerCrop is set; noTransform shows the image as it is. The circleCrop flag is not
     * applied: every GlideLoaderUtil load sets it, covers and loadImageNoCrop included.
     */
    static RequestOptions toOptions(GlideImageLoaderConfig config) {
        RequestOptions options = new RequestOptions();
        if (config.getDiskCacheStrategy() != null) {
            options = options.diskCacheStrategy(config.getDiskCacheStrategy().getStrategy());
        }
        if (config.getPriority2() != null) {
            options = options.priority(config.getPriority2().getPriority());
        }
        options = options.skipMemoryCache(config.isSkipMemoryCache())
                .onlyRetrieveFromCache(config.isOnlyRetrieveFromCache());
        GlideImageLoaderConfig.Size size = config.getSize();
        if (size != null && size.getWidth() > 0 && size.getHeight() > 0) {
            options = options.override(size.getWidth(), size.getHeight());
        } else if (config.getWidth() > 0 && config.getHeight() > 0) {
            options = options.override(config.getWidth(), config.getHeight());
        }
        Integer placeholder = config.getPlaceholderResId();
        if (placeholder != null && placeholder > 0) {
            options = options.placeholder(placeholder);
        }
        if (config.getCornerRadius() > 0) {
            options = config.isCenterCrop()
                    ? options.transform(new CenterCrop(), new RoundedCorners(config.getCornerRadius()))
                    : options.transform(new RoundedCorners(config.getCornerRadius()));
        } else if (config.isCenterCrop()) {
            options = options.centerCrop();
        } else if (config.isNoTransform()) {
            options = options.dontTransform();
        }
        if (config.isDontAnimate()) {
            options = options.dontAnimate();
        }
        return options;
    }
}
