/*
 * Static helpers that load images into ImageViews with Glide. Most build a GlideImageLoaderConfig
 * and pass it to GlideImageLoader; the cover helpers first turn a book id and CoverType into a
 * URL. The others build Glide RequestOptions directly and skip any placeholder, error, corner or
 * size value of zero or less. loadWithProgress pairs a request with a ProgressManager listener
 * keyed by the URL and removes it when the load ends. The transform and drawable helpers preload
 * without a view target and set the drawable themselves, checking the view's tag so that a result
 * for a superseded URL is dropped.
 */
package com.jaltelio.QDReader.framework.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixlefen.component.imageloader.progress.ProgressCallback;
import com.ixlefen.component.imageloader.progress.ProgressManager;
import com.jaltelio.QDReader.component.api.Urls;
import com.qd.ui.component.util.BookCoverUrls;

public class GlideLoaderUtil {
    public static void loadImage(ImageView view, String url) {
        GlideImageLoader.load(view, url);
    }

    /**
     * Same as loadImageWithPlaceholder with placeholder 0, which means no placeholder resource.
     */
    public static void loadImageWithSize(ImageView iv, String imgUrl, int width, int height) {
        loadImageWithPlaceholder(iv, imgUrl, width, height, 0);
    }

    public static void loadImageWithPlaceholder(ImageView iv, String imgUrl, int width, int height, int placeholderRes) {
        loadImageWithOptions(iv, imgUrl, width, height, placeholderRes, false);
    }

    /**
     * End of the loadImageWithSize and loadImageWithPlaceholder chain: circle-crop flag, the given
     * size, ALL disk caching and HIGH priority, with only the memory-cache skip chosen by the
     * caller. No callback is passed.
     */
    public static void loadImageWithOptions(ImageView iv, String imgUrl, int width, int height, int placeholderRes, boolean skipMemoryCache) {
        GlideImageLoaderConfig config = new GlideImageLoaderConfig.Builder()
                .setPlaceholderResId(placeholderRes)
                .setCircleCrop(true)
                .setWidth(width)
                .setHeight(height)
                .setDiskCacheStrategy(GlideImageLoaderConfig.DiskCache.ALL)
                .setPriority(GlideImageLoaderConfig.LoadPriority.HIGH)
                .setSkipMemoryCache(skipMemoryCache).build();

        GlideImageLoader.loadWithConfig(iv, imgUrl, config, null);
    }

    /**
     * Positions matter here: max width and height are 0, so the size is not limited; the width
     * argument becomes the corner radius; GIFs loop their intrinsic count.
     */
    public static void loadImageWithTransform(ImageView view, String url, int width, int transformRes, int placeholderRes, int errorRes) {
        loadImageWithTransformFull(view,
                url,
                0,
                0,
                width,
                placeholderRes,
                errorRes,
                com.bumptech.glide.load.resource.gif.GifDrawable.LOOP_INTRINSIC);
    }

    /**
     * Same options as loadImageWithOptions, plus a separate Size built from sizeWidth and
     * sizeHeight alongside the maxWidth and maxHeight bounds.
     */
    public static void loadImageResized(ImageView view, String url, int maxWidth, int maxHeight, int placeholderRes, int sizeWidth, int sizeHeight) {
        GlideImageLoaderConfig config = new GlideImageLoaderConfig.Builder()
                .setPlaceholderResId(placeholderRes)
                .setCircleCrop(true)
                .setWidth(maxWidth)
                .setHeight(maxHeight)
                .setDiskCacheStrategy(GlideImageLoaderConfig.DiskCache.ALL)
                .setPriority(GlideImageLoaderConfig.LoadPriority.HIGH)
                .setSize(new GlideImageLoaderConfig.Size(sizeWidth, sizeHeight)).build();
        GlideImageLoader.loadWithConfig(view, url, config, null);
    }

    /**
     * Selects which URL builder the cover loaders use for an id; AUDIO_SQUARE comes from Urls, the
     * others from BookCoverUrls.
     */
    public enum CoverType {
        BOOK, AUDIO, COMIC, AUDIO_SQUARE ;
    }

    /**
     * Entry point of the cover chain: no placeholder, no resize, network allowed and no callback,
     * all ending in loadCoverFull.
     */
    public static void loadCover(CoverType type, long bookId, ImageView imageView, int w, int h) {
        loadCoverWithPlaceholder(type, bookId, imageView, w, h, 0);
    }

    public static void loadCoverWithPlaceholder(CoverType type, long bookId, ImageView imageView, int w, int h, int placeholderId) {
        loadCoverWithCallback(type, bookId, imageView, w, h, placeholderId, null);
    }

    public static void loadCoverWithCallback(CoverType type, long bookId, ImageView imageView, int w, int h, int placeholderId, GlideImageLoaderConfig.BitmapLoadCallback cb) {
        loadCoverFull(type, bookId, imageView, w, h, placeholderId, 0, 0,false, cb);
    }

    /**
     * Same as loadCoverWithCallback but lets the caller restrict the load to Glide's caches;
     * resize stays off because rw and rh are 0.
     */
    public static void loadCoverRounded(CoverType type, long bookId, ImageView imageView, int w, int h, int placeholderId, boolean isLoadFromCacheOnly, GlideImageLoaderConfig.BitmapLoadCallback cb) {
        loadCoverFull(type, bookId, imageView, w, h, placeholderId, 0, 0, isLoadFromCacheOnly, cb);
    }

    /**封面加载
     */
    public static void loadCoverFull(CoverType type, long bookId, ImageView imageView, int w, int h, int placeholderId, int rw, int rh, boolean isLoadFromCacheOnly, GlideImageLoaderConfig.BitmapLoadCallback cb) {
        // Returns before any request is made, so in this case cb gets neither onLoaded nor
        // onFailed.
        if (imageView == null || imageView.getContext() == null) return;

        String bookUrl = "";
        // A null type throws here, because a switch on an enum dereferences it.
        switch (type) {
            case COMIC:
                bookUrl = BookCoverUrls.getComicCoverUrl(bookId);
                break;
            case BOOK:
                bookUrl = BookCoverUrls.getBookCoverUrl(bookId);
                break;
            case AUDIO:
                bookUrl = BookCoverUrls.getAudioCoverUrl(bookId);
                break;
            case AUDIO_SQUARE:
                bookUrl = Urls.getAudioCoverImageUrl(bookId);
                break;
        }

        GlideImageLoaderConfig.Builder builder = new GlideImageLoaderConfig.Builder()
                .setPlaceholderResId(placeholderId)
                .setCircleCrop(true)
                .setWidth(w)
                .setHeight(h)
                .setNoTransform(true)
                .setCornerRadius(dpToPx(imageView.getContext(), 4))
                .setOnlyRetrieveFromCache(isLoadFromCacheOnly)
                .setDiskCacheStrategy(GlideImageLoaderConfig.DiskCache.SOURCE)
                .setPriority(GlideImageLoaderConfig.LoadPriority.NORMAL);
        // Size is applied only when both are positive, so (300, 0) leaves it unset; the shorter
        // overloads pass 0, 0.
        if (rw > 0 && rh > 0) {
            builder.setSize(new GlideImageLoaderConfig.Size(rw, rh));
        }

        // The wrapper always hands GlideImageLoader a non-null callback and forwards to cb only
        // when the caller gave one.
        GlideImageLoader.loadWithConfig(imageView, bookUrl, builder.build(), new GlideImageLoaderConfig.BitmapLoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (cb != null) {
                    cb.onLoaded(bitmap);
                }
            }

            @Override
            public void onFailed(Exception ex) {
                if (cb != null) {
                    cb.onFailed(ex);
                }
            }
        });
    }

    public static void loadCoverDefault(CoverType type, long id, ImageView iv, int quality, int width, int height) {
        loadCoverSized(type, id, iv, quality, width, height, 0);
    }

    /**
     * Uses the same id-to-URL selection as loadCoverFull, but applies quality instead of a corner
     * radius, offers no cache-only mode and reports no result.
     */
    public static void loadCoverSized(CoverType type, long id, ImageView iv, int quality, int width, int height, int placeholderRes) {
        if (iv == null || iv.getContext() == null) {
            return;
        }

        String bookUrl = "";
        switch (type) {
            case COMIC:
                bookUrl = BookCoverUrls.getComicCoverUrl(id);
                break;
            case BOOK:
                bookUrl = BookCoverUrls.getBookCoverUrl(id);
                break;
            case AUDIO:
                bookUrl = BookCoverUrls.getAudioCoverUrl(id);
                break;
            case AUDIO_SQUARE:
                bookUrl = Urls.getAudioCoverImageUrl(id);
                break;
        }

        GlideImageLoaderConfig config = new GlideImageLoaderConfig.Builder()
                .setPlaceholderResId(placeholderRes)
                .setCircleCrop(true)
                .setWidth(width)
                .setHeight(height)
                .setNoTransform(true)
                .setQuality(quality)
                .setDiskCacheStrategy(GlideImageLoaderConfig.DiskCache.SOURCE)
                .setPriority(GlideImageLoaderConfig.LoadPriority.NORMAL).build();

        GlideImageLoader.loadWithConfig(iv, bookUrl, config, null);
    }

    /**
     * Blocks the calling thread until the decode finishes, and Glide rejects a get() on the main
     * thread. Any failure, interruption included, is printed and returns null; a null URL becomes
     * an empty string first.
     */
    public static Bitmap loadBitmap(Context context, String bookUrl) {
        Bitmap bitmap = null;
        try {
            bitmap = com.bumptech.glide.Glide.with(context).asBitmap().load(bookUrl == null ? "" : bookUrl).submit().get();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Cross-fade with no transform, the given quality, ALL disk caching and HIGH priority.
     */
    public static void loadImageNoCrop(ImageView iv, final String imgUrl, int quality, int width, int height) {
        GlideImageLoaderConfig config = new GlideImageLoaderConfig.Builder()
                .setPlaceholderResId(0)
                .setCircleCrop(true)
                .setCrossFade(true)
                .setWidth(width)
                .setHeight(height)
                .setNoTransform(true)
                .setQuality(quality)
                .setDiskCacheStrategy(GlideImageLoaderConfig.DiskCache.ALL)
                .setPriority(GlideImageLoaderConfig.LoadPriority.HIGH).build();
        GlideImageLoader.loadWithConfig(iv, imgUrl, config, null);
    }

    /**
     * Takes its size from GlideImageLoader's shared defaults.
     */
    public static void loadImageDefault(ImageView iv, String imgUrl) {
        loadImageFitSize(iv, imgUrl, GlideImageLoader.defaultWidth, GlideImageLoader.defaultHeight);
    }

    /**
     * Like loadImageNoCrop, but center-crops instead of skipping transforms and leaves quality at
     * the config default.
     */
    public static void loadImageFitSize(ImageView iv, String imgUrl, int width, int height) {
        GlideImageLoaderConfig config = new GlideImageLoaderConfig.Builder()
                .setPlaceholderResId(0)
                .setCircleCrop(true)
                .setCrossFade(true)
                .setWidth(width)
                .setHeight(height)
                .setCenterCrop(true)
                .setDiskCacheStrategy(GlideImageLoaderConfig.DiskCache.ALL)
                .setPriority(GlideImageLoaderConfig.LoadPriority.HIGH).build();
        GlideImageLoader.loadWithConfig(iv, imgUrl, config, null);
    }

    /**
     * transformResId is used as the placeholder and defResId as the error image. RESOURCE caches
     * the rounded result on disk, so a different radius produces a separate cache entry.
     */
    public static void loadImageWithPriority(ImageView imageView, String url, int cornerRadius, int transformResId, int defResId) {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().dontAnimate()
                .priority(Priority.HIGH)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
        if (cornerRadius > 0) {
            options.transform(new RoundedCorners(cornerRadius));
        }
        if (transformResId > 0) {
            options.placeholder(transformResId);
        }
        if (defResId > 0) {
            options.error(defResId);
        }
        com.bumptech.glide.Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);

    }

    /**
     * Same as loadImageWithPriority without rounding and without dontAnimate, so Glide's default
     * transition applies.
     */
    public static void loadImageFast(ImageView imageView, String url, int transformResId, int defResId) {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
        if (transformResId > 0) {
            options.placeholder(transformResId);
        }
        if (defResId > 0) {
            options.error(defResId);
        }
        com.bumptech.glide.Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);

    }

    /**
     * The listener's return values reach Glide unchanged; returning true stops Glide from setting
     * the drawable or error image on the view.
     */
    public static void loadImageWithListener(ImageView imageView, String url, int transformResId, int defResId, com.bumptech.glide.request.RequestListener<Drawable> requestListener) {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
        if (transformResId > 0) {
            options.placeholder(transformResId);
        }
        if (defResId > 0) {
            options.error(defResId);
        }
        com.bumptech.glide.Glide.with(imageView.getContext()).load(url).apply(options).listener(requestListener).into(imageView);

    }

    /**
     * Loads a large image and reports its download to progressCallback through ProgressManager
     * (whose OkHttp client the Glide module installs): the percentage while the bytes arrive, then
     * complete once the image is shown, also when it came from a cache and nothing was downloaded.
     * A placeholder id of zero or less is not applied.
     */
    public static void loadImageWithProgress(ImageView imageView, final String url, int placeholderRes,
                                             @Nullable final com.bumptech.glide.request.RequestListener<Drawable> requestListener,
                                             @Nullable final ProgressCallback progressCallback) {
        // The method reference adapts the callback to ImageLoadProgressListener; with a null
        // callback no progress listener is registered.
        loadWithProgress(imageView, url, null, placeholderRes, requestListener, progressCallback == null ? null : progressCallback::notifyProgress);
    }

    /**
     * As loadImageWithProgress; a non-empty previewUrl is shown as the thumbnail until the large
     * image is ready.
     */
    public static void loadWithProgress(ImageView imageView, final String url, @Nullable String previewUrl, int placeholderRes,
                                        @Nullable final com.bumptech.glide.request.RequestListener<Drawable> requestListener,
                                        @Nullable final ImageLoadProgressListener progressListener) {
        if (progressListener != null) {
            // Registered before the request starts so that the first bytes the OkHttp client reads
            // are already reported. The key is the URL, which ties this listener to requests for
            // that exact string.
            ProgressManager.addListener(url, progressListener::onProgress);
        }
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
        if (placeholderRes > 0) {
            options.placeholder(placeholderRes);
        }
        com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(imageView.getContext()).load(url).apply(options);
        // A null or empty preview URL means no thumbnail request.
        if (previewUrl != null && previewUrl.length() > 0) {
            request = request.thumbnail(com.bumptech.glide.Glide.with(imageView.getContext()).load(previewUrl));
        }
        request.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                // Removed on failure as well, so a failed load leaves no listener behind for this
                // URL.
                ProgressManager.removeListener(url);
                // Returns true only when the caller's listener consumed the failure; false lets
                // Glide show its error handling on the view.
                return requestListener != null && requestListener.onLoadFailed(e, model, target, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The thumbnail's result does not end the large image's progress.
                if (url.equals(model)) {
                    ProgressManager.removeListener(url);
                    if (progressListener != null) {
                        // Reports completion at 100 with zero byte counts, because a cache hit has
                        // no bytes to count.
                        progressListener.onProgress(true, 100, 0, 0);
                    }
                }
                // The caller's listener decides whether Glide still sets the drawable into the
                // view; with no listener Glide sets it.
                return requestListener != null && requestListener.onResourceReady(resource, model, target, dataSource, isFirstResource);
            }
        }).into(imageView);
    }

    public static void loadImageWithTransformFull(final ImageView imageView, String url, int maxWidth, int maxHeight, int corner_radius, int placeholderRes, int errorHolderRes, final int loopCount) {
        if (null != imageView) {
            // Recording the URL on the view before loading lets applyDrawable drop a result that
            // arrives after the view was given another URL.
            imageView.setTag(R.id.glide_tag_id, url);
            // Results go only through this listener, because loadDrawableFull preloads without a
            // view target.
            loadDrawableFull(imageView.getContext(), url, corner_radius, maxWidth, maxHeight, placeholderRes, errorHolderRes, new com.bumptech.glide.request.RequestListener() {
                @Override
                public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
                    return applyDrawable((Drawable) resource, model, target, dataSource, isFirstResource);
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                    // Nothing is shown on failure: the error resource has no view target to go to,
                    // and the view keeps whatever it had.
                    return false;
                }

                // 只在 tag 仍对应本次 url 时设置图片，gif 按指定次数循环播放
                public boolean applyDrawable(Drawable drawable, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // A null model still passes the check, so only a non-null model that differs
                    // from the tagged URL drops the drawable.
                    if (null != imageView && null != drawable
                            && (null == model || model.equals(imageView.getTag(R.id.glide_tag_id)))) {
                        imageView.setImageDrawable(drawable);
                        // Setting the loop count before start makes a GIF play loopCount times. A
                        // GIF that is already running is left alone, so a shared drawable does not
                        // restart.
                        if (drawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable
                                && !((com.bumptech.glide.load.resource.gif.GifDrawable) drawable).isRunning()) {
                            ((com.bumptech.glide.load.resource.gif.GifDrawable) drawable).setLoopCount(loopCount);
                            ((com.bumptech.glide.load.resource.gif.GifDrawable) drawable).start();
                        }
                        // True when the drawable was applied here, false when it was dropped
                        // because the view or drawable is null or the tag changed.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Same as loadDrawableFull with no size limit.
     */
    public static void loadDrawable(Context context, String url, int corner_radius, int placeholderRes, int errorHolderRes,
                                    com.bumptech.glide.request.RequestListener<Drawable> requestListener) {
        loadDrawableFull(context, url, corner_radius, 0, 0, placeholderRes, errorHolderRes, requestListener);
    }

    /**
     * Builds the options, then preloads: the image is decoded and cached with no view involved,
     * and the result reaches only requestListener.
     */
    public static void loadDrawableFull(Context context, String url, int cornerRadius, int maxWidth, int maxHeight,
                                    int placeholderRes, int errorHolderRes, com.bumptech.glide.request.RequestListener<Drawable> requestListener) {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().dontAnimate()
                .priority(Priority.HIGH)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
        if (cornerRadius > 0) {
            options.transform(new RoundedCorners(cornerRadius));
        }
        // The override is applied only when both bounds are positive, so one bound alone leaves
        // the size unconstrained.
        if (maxWidth > 0 && maxHeight > 0) {
            options.override(maxWidth, maxHeight);
        }
        if (placeholderRes > 0) {
            options.placeholder(placeholderRes);
        }
        if (errorHolderRes > 0) {
            options.error(errorHolderRes);
        }
        com.bumptech.glide.Glide.with(context).load(url).apply(options).listener(requestListener).preload();
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel; for example, 4
     * dp at density 1.5 gives 6.5, which becomes 6.
     */
    private static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density + 0.5f);
        return px;
    }
}
