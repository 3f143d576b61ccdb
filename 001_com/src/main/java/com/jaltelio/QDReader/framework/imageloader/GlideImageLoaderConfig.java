/*
 * Holds the options for one image load through Glide: size, crop and corner transforms, cache and
 * priority choices, a placeholder, and optional Glide targets. Options are set on the nested
 * Builder, copied field by field into a config by build(), and read back through the config's
 * getters. toBuilder copies a config's fields into a new Builder, so a variant can be made without
 * touching the source config. DiskCache and LoadPriority each wrap one Glide constant, which is
 * read back with getStrategy or getPriority.
 */
package com.jaltelio.QDReader.framework.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.ViewTarget;

public class GlideImageLoaderConfig {

    /**
     * 加载回调
     */
    public interface BitmapLoadCallback {
        void onFailed(Exception e);

        void onLoaded(Bitmap bitmap);
    }

    /**
     * 加载回调
     */
    public interface DrawableLoadCallback {
        void onFailed(Exception e);

        void onLoaded(Drawable drawable);
    }

    /**
     * 缓存策略
     */
    public enum DiskCache {
        // 不缓存到磁盘
        NONE(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE),

        // 只缓存原始图片
        SOURCE(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA),

        // 只缓存转换以后的图片
        RESULT(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE),

        // 既缓存原始图片也缓存转换后的图片
        ALL(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL),
        /**
         * Delegates to Glide's AUTOMATIC strategy, which picks what to cache based on where the
         * data came from rather than a fixed rule.
         */
        AUTOMATIC(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC);

        /**
         * Set once by the enum constructor, so each constant keeps the Glide strategy it was
         * declared with.
         */
        private com.bumptech.glide.load.engine.DiskCacheStrategy strategy;

        DiskCache(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
            this.strategy = strategy;

        }


        /**
         * Converts the app-level choice into Glide's value; for example RESULT yields
         * DiskCacheStrategy.RESOURCE and SOURCE yields DiskCacheStrategy.DATA.
         */
        public com.bumptech.glide.load.engine.DiskCacheStrategy getStrategy() {
            return strategy;
        }

    }

    /**
     * Maps one to one onto Glide's Priority levels, in the same order from LOW to IMMEDIATE.
     */
    public enum LoadPriority {

        LOW(Priority.LOW),
        NORMAL(Priority.NORMAL),
        HIGH(Priority.HIGH),
        /* Requests that are force run immediately all at once in the order they were
         added. */ IMMEDIATE(Priority.IMMEDIATE),;

        /**
         * Package-private and not final, so code in this package can read it directly without
         * calling getPriority.
         */
        Priority priority;

        LoadPriority(Priority priority) {
            this.priority = priority;
        }

        public Priority getPriority() {
            return priority;
        }

    }

    /**
     * Immutable width and height pair; since it has no setters, toBuilder can share one instance
     * between a config and the builder made from it.
     */
    public static class Size {

        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Zero when the Builder never set them; width, height and size are separate fields and nothing
     * here checks that they agree.
     */
    private int width;
    private int height;
    private boolean animate;
    private int sampleSize;
    private Size size;
    private int retryCount = 0;
    //是否使用Animation播放图片
    private boolean useAnimation;
    private boolean circleCrop;
    private boolean onlyRetrieveFromCache;
    /**
     * These initializers are always overwritten by the constructor, so a built config carries the
     * Builder's defaults instead, e.g. disk cache ALL rather than SOURCE.
     */
    private DiskCache diskCacheStrategy = DiskCache.SOURCE;
    private LoadPriority priority;
    private boolean skipMemoryCache;
    private float thumbnailMultiplier;
    private String tag;

    /**
     * Glide targets and listeners are held by reference, not copied, so a config and any builder
     * made from it point at the same target objects.
     */
    private com.bumptech.glide.request.target.SimpleTarget<Bitmap> bitmapTarget;

    private ViewTarget<? extends View, Drawable> viewTarget;
    private com.bumptech.glide.request.target.Target<?> targetListener;
    private com.bumptech.glide.request.target.Target<?> targetListener2;
    private Integer placeholderResId;



    public com.bumptech.glide.request.target.SimpleTarget<Bitmap> getBitmapTarget() {
        return bitmapTarget;
    }

    public ViewTarget<? extends View, Drawable> getViewTarget() {
        return viewTarget;
    }

    public com.bumptech.glide.request.target.Target<?> getTargetListener() {
        return targetListener;
    }

    /**
     * Returns the second target field, targetListener2, not the one getTargetListener returns; the
     * two are stored and copied separately.
     */
    public com.bumptech.glide.request.target.Target<?> getLoadCallback() {
        return targetListener2;
    }

    private com.bumptech.glide.request.transition.TransitionFactory<?> transitionFactory;


    private boolean centerCrop;
    private boolean noTransform;
    private int quality = 50;
    private boolean preload;
    private boolean crossFade;
    /**
     * Replaced in the constructor like the other initializers; a Builder that never set a duration
     * passes its own 0, not this 8.
     */
    private int animationDuration = 8;
    private boolean dontAnimate;
    private int compressQuality;
    private String fileName;
    private int cornerRadius;

    public boolean isUseAnimation() {
        return useAnimation;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * The placeholder drawable shown while loading (and, as Glide does without an error drawable,
     * after a failure); null or 0 means none.
     */
    public Integer getPlaceholderResId() {
        return placeholderResId;
    }

    /**
     * Corner radius in px of the rounded-corner transform; 0 means square corners.
     */
    public int getCornerRadius() {
        return cornerRadius;
    }


    /**
     * 返回图片是否圆形裁切
     *
     * @return 是否圆形
     */
    public boolean isCircleCrop() {
        return circleCrop;
    }


    /**
     * 是否非转换图片 代表原样
     *
     * @return 图片是否原样展示
     */
    public boolean isNoTransform() {
        return noTransform;
    }

    public boolean isPreload() {
        return preload;
    }


    /**
     * 是否裁切居中
     *
     * @return 是否缩放居中
     */
    public boolean isCenterCrop() {
        return centerCrop;
    }

    /**
     * 是否需要CrossFade显示
     *
     * @return 是否使用渐渐显示
     */
    public boolean isCrossFade() {
        return crossFade;
    }

    public boolean isDontAnimate() {
        return dontAnimate;
    }

    public boolean isAnimate() {
        return animate;
    }

    public int getCompressQuality() {
        return compressQuality;
    }

    /**
     * Copies each Builder field, so the config keeps no link to the Builder and later setter calls
     * do not change it. Fields with no Builder setter, such as retryCount, tag or compressQuality,
     * arrive with the Builder's initial values (0, null, 90).
     */
    private GlideImageLoaderConfig(Builder builder) {

        this.width = builder.width;
        this.height = builder.height;
        this.animate = builder.animate;
        this.sampleSize = builder.sampleSize;
        this.size = builder.size;
        this.retryCount = builder.retryCount;
        this.useAnimation = builder.useAnimation;
        this.circleCrop = builder.circleCrop;
        this.onlyRetrieveFromCache = builder.onlyRetrieveFromCache;
        this.diskCacheStrategy = builder.diskCacheStrategy;
        this.thumbnailMultiplier = builder.thumbnailMultiplier;
        this.tag = builder.tag;
        this.bitmapTarget = builder.bitmapTarget;
        this.viewTarget = builder.viewTarget;
        this.targetListener = builder.targetListener;
        this.targetListener2 = builder.targetListener2;
        this.placeholderResId = builder.placeholderResId;
        this.transitionFactory = builder.transitionFactory;
        this.priority = builder.priority;
        this.crossFade = builder.crossFade;
        this.animationDuration = builder.animationDuration;
        this.centerCrop = builder.centerCrop;
        this.noTransform = builder.noTransform;
        this.quality = builder.quality;
        this.preload = builder.preload;
        this.dontAnimate = builder.dontAnimate;
        this.compressQuality = builder.compressQuality;
        this.fileName = builder.fileName;
        this.cornerRadius = builder.cornerRadius;

        this.skipMemoryCache = builder.skipMemoryCache;
    }

    /**
     * Starts from a new Builder and then overwrites its fields with the config's values, so the
     * config's settings replace the Builder defaults; e.g. a config holding diskCacheStrategy NONE
     * gives a builder holding NONE rather than ALL. Targets and Size are shared by reference.
     */
    public static Builder toBuilder(GlideImageLoaderConfig config) {
        Builder builder = new Builder();
        builder.width = config.width;
        builder.height = config.height;
        builder.animate = config.animate;
        builder.sampleSize = config.sampleSize;
        builder.size = config.size;
        builder.retryCount = config.retryCount;
        builder.useAnimation = config.useAnimation;
        builder.circleCrop = config.circleCrop;
        builder.onlyRetrieveFromCache = config.onlyRetrieveFromCache;
        builder.diskCacheStrategy = config.diskCacheStrategy;
        builder.thumbnailMultiplier = config.thumbnailMultiplier;
        builder.tag = config.tag;
        builder.bitmapTarget = config.bitmapTarget;
        builder.viewTarget = config.viewTarget;
        builder.targetListener = config.targetListener;
        builder.targetListener2 = config.targetListener2;
        builder.placeholderResId = config.placeholderResId;
        builder.transitionFactory = config.transitionFactory;
        builder.priority = config.priority;
        builder.centerCrop = config.centerCrop;
        builder.noTransform = config.noTransform;
        builder.quality = config.quality;
        builder.preload = config.preload;
        builder.crossFade = config.crossFade;
        builder.dontAnimate = config.dontAnimate;
        builder.compressQuality = config.compressQuality;
        builder.fileName = config.fileName;
        builder.cornerRadius = config.cornerRadius;
        builder.skipMemoryCache = config.skipMemoryCache;
        return builder;
    }


    /**
     * Boxes the int field, so the result is never null; 0 means no width was set.
     */
    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public Size getSize() {
        return size;
    }

    public boolean isOnlyRetrieveFromCache() {
        return onlyRetrieveFromCache;
    }

    public DiskCache getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    /**
     * Returns HIGH unless the Builder was given another priority; a null passed to setPriority
     * comes back here as null.
     */
    public LoadPriority getPriority2() {
        return priority;
    }


    public float getThumbnailMultiplier() {
        return thumbnailMultiplier;
    }


    public String getTag() {
        return tag;
    }

    /**
     * @return 图片crossFade显示的上升时间
     */
    public int getAnimationDuration() {
        return animationDuration;
    }

    public int getQuality() {
        return quality;
    }


    /**
     * A single static flag shared by every config, false until some code assigns it; no instance
     * field or method shown reads it.
     */
    public static boolean enabled;


    /**
     * Mutable collector of options; each setter stores its argument without checks and returns
     * this so calls can be chained.
     */
    public static class Builder {
        private int width;
        private int height;
        private boolean animate;
        private int sampleSize;
        private Size size;
        private int retryCount = 0;
        private boolean useAnimation;
        private boolean skipMemoryCache;
        private boolean circleCrop;
        private boolean onlyRetrieveFromCache;
        /**
         * Defaults used by any config built without the matching setter: disk cache ALL, priority
         * HIGH, quality 50, compressQuality 90; the other fields start at 0, false or null.
         */
        private DiskCache diskCacheStrategy = DiskCache.ALL;
        private LoadPriority priority = LoadPriority.HIGH;
        private float thumbnailMultiplier;
        private String tag;
        private com.bumptech.glide.request.target.SimpleTarget<Bitmap> bitmapTarget;
        private ViewTarget<? extends View, Drawable> viewTarget;
        private com.bumptech.glide.request.target.Target<?> targetListener;
        private com.bumptech.glide.request.target.Target<?> targetListener2;
        /**
         * Null until setPlaceholderResId runs; after that it holds whatever int was passed, so
         * null and 0 are distinct stored states.
         */
        private Integer placeholderResId;

        private com.bumptech.glide.request.transition.TransitionFactory<?> transitionFactory;

        private boolean centerCrop;
        private boolean noTransform;
        private int quality = 50;
        private boolean preload;
        private boolean crossFade;
        private int animationDuration;
        private boolean dontAnimate;
        private int compressQuality = 90;
        private String fileName;
        private int cornerRadius;


        /**
         * No range check: zero or negative values are stored as given, as with setHeight.
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }


        /**
         * Stored next to width and height without being compared with them, so a config can hold
         * different values in each.
         */
        public Builder setSize(Size size) {
            this.size = size;
            return this;
        }

        /**
         * Stored as given; 0 (the default) means no placeholder.
         */
        public Builder setPlaceholderResId(int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }


        public Builder setSkipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public Builder setCircleCrop(boolean circleCrop) {
            this.circleCrop = circleCrop;
            return this;
        }

        public Builder setOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
            this.onlyRetrieveFromCache = onlyRetrieveFromCache;
            return this;
        }

        /**
         * A null argument is stored as is and replaces the ALL default.
         */
        public Builder setDiskCacheStrategy(DiskCache diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }


        public Builder setPriority(LoadPriority priority) {
            this.priority = priority;
            return this;
        }

        public Builder setViewTarget(ViewTarget<? extends View, Drawable> viewTarget) {
            this.viewTarget = viewTarget;
            return this;
        }

        public Builder setCenterCrop(boolean centerCrop) {
            this.centerCrop = centerCrop;
            return this;
        }

        public Builder setNoTransform(boolean noTransform) {
            this.noTransform = noTransform;
            return this;
        }

        /**
         * Stored without clamping; this is separate from compressQuality (default 90), which has
         * no setter on this Builder.
         */
        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setCrossFade(boolean crossFade) {
            this.crossFade = crossFade;
            return this;
        }

        /**
         * Each call returns a new config from the Builder's current values, so calling
         * setCircleCrop(true).build() after an earlier build() leaves the first config unchanged.
         */
        public GlideImageLoaderConfig build() {
            return new GlideImageLoaderConfig(this);
        }
    }

}
