/*
 * Wraps Glide's RequestOptions so that each option setter has a form returning
 * ImageRequestOptions, which lets callers chain settings without casts. Each with-prefixed method,
 * plus applyOptions, autoCloneTyped and copyOptions, calls the superclass version directly and
 * casts the result. Each overridden superclass method then forwards to its counterpart here, so
 * calls made through a plain RequestOptions reference take the same path. Every method pairs
 * AppMethodBeat.i and AppMethodBeat.o with the same argument around the delegated call, and the o
 * call is skipped if that call throws. No fields are declared: all state lives in the inherited
 * option set, and lock, autoClone and clone govern it.
 */
package com.ixlefen.component.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * @description 图片请求配置
 */
public final class ImageRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

    /**
     * @param sizeMultiplier 加载尺寸相对原始尺寸的比例，范围[0, 1]
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The cast holds because the superclass setter returns either this instance or a copy made
        // through clone(). That clone() call resolves via copyOptions to an Object-level copy,
        // which keeps the runtime class. Glide rejects values outside [0, 1]. With 0.5, a 400×300
        // source is loaded at 200×150.
        AppMethodBeat.i(99228);
        ImageRequestOptions options = (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
        AppMethodBeat.o(99228);
        return options;
    }

    @CheckResult
    @NonNull
    public ImageRequestOptions withUnlimitedSourceGeneratorsPool(boolean flag) {
        // The returned object must be used, as with every setter here. After autoClone, the
        // superclass hands back a changed copy and leaves this instance as it was.
        AppMethodBeat.i(99231);
        ImageRequestOptions options = (ImageRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
        AppMethodBeat.o(99231);
        return options;
    }

    @CheckResult
    @NonNull
    public ImageRequestOptions withAnimationPool(boolean flag) {
        AppMethodBeat.i(99234);
        ImageRequestOptions options = (ImageRequestOptions) super.useAnimationPool(flag);
        AppMethodBeat.o(99234);
        return options;
    }

    /**
     * 配置是否仅从缓存中加载
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // When true, a load that finds nothing in the memory or disk cache fails instead of
        // fetching from the source. If the view must still show something, pair it with an error
        // drawable.
        AppMethodBeat.i(99237);
        ImageRequestOptions options = (ImageRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
        AppMethodBeat.o(99237);
        return options;
    }

    /**
     * 配置磁盘缓存策略
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // The strategy decides whether original data, transformed output, both or neither are
        // written to disk. It does not touch the memory cache, which withSkipMemoryCache controls.
        AppMethodBeat.i(99238);
        ImageRequestOptions options = (ImageRequestOptions) super.diskCacheStrategy(strategy);
        AppMethodBeat.o(99238);
        return options;
    }

    /**
     * 配置请求优先级
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withPriority(@NonNull Priority priority) {
        // Priority changes the order in which pending loads are started. It does not change what
        // is loaded.
        AppMethodBeat.i(99239);
        ImageRequestOptions options = (ImageRequestOptions) super.priority(priority);
        AppMethodBeat.o(99239);
        return options;
    }


    /**
     * 配置请求的Drawable，用于在请求时展示
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withPlaceholderDrawable(@Nullable Drawable drawable) {
        // A null drawable is accepted. Setting a drawable clears any id set by withPlaceholderRes,
        // and the reverse also holds, so whichever of the two is called last wins.
        AppMethodBeat.i(99243);
        ImageRequestOptions options = (ImageRequestOptions) super.placeholder(drawable);
        AppMethodBeat.o(99243);
        return options;
    }

    /**
     * 配置请求的资源id，同{@link #withPlaceholderDrawable(Drawable)}
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withPlaceholderRes(@DrawableRes int resourceId) {
        // When the placeholder is shown, the id is turned into a drawable, using the theme from
        // withTheme if one was set.
        AppMethodBeat.i(99244);
        ImageRequestOptions options = (ImageRequestOptions) super.placeholder(resourceId);
        AppMethodBeat.o(99244);
        return options;
    }

    /**
     * 配置fallback使用的Drawable
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withFallbackDrawable(@Nullable Drawable backupDrawable) {
        // The fallback is shown when the model to load is null. If no fallback is set, Glide shows
        // the error drawable in that case, and if that is also unset, the placeholder.
        AppMethodBeat.i(99247);
        ImageRequestOptions options = (ImageRequestOptions) super.fallback(backupDrawable);
        AppMethodBeat.o(99247);
        return options;
    }

    /**
     * 配置fallback使用的资源id，同{@link #withFallbackDrawable(Drawable)}
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withFallbackRes(@DrawableRes int resourceId) {
        // The same drawable-or-id rule as the placeholder pair applies: the later call replaces
        // the earlier one.
        AppMethodBeat.i(99249);
        ImageRequestOptions options = (ImageRequestOptions) super.fallback(resourceId);
        AppMethodBeat.o(99249);
        return options;
    }

    /**
     * 配置加载错误时显示Drawable
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withErrorDrawable(@Nullable Drawable drawable) {
        // Shown when the load fails, including a cache-only load from
        // withOnlyRetrieveFromCache(true) that finds nothing.
        AppMethodBeat.i(99251);
        ImageRequestOptions options = (ImageRequestOptions) super.error(drawable);
        AppMethodBeat.o(99251);
        return options;
    }

    /**
     * 配置加载错误时显示的资源id,同{@link #withErrorDrawable(Drawable)}
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withErrorRes(@DrawableRes int resourceId) {
        AppMethodBeat.i(99255);
        ImageRequestOptions options = (ImageRequestOptions) super.error(resourceId);
        AppMethodBeat.o(99255);
        return options;
    }

    /**
     * 配置执行请求的Theme
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withTheme(@Nullable Resources.Theme theme) {
        AppMethodBeat.i(99258);
        ImageRequestOptions options = (ImageRequestOptions) super.theme(theme);
        AppMethodBeat.o(99258);
        return options;
    }


    /**
     * 配置是否跳过内存缓存
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withSkipMemoryCache(boolean skip) {
        // Skipping the memory cache leaves disk caching as set by withDiskCacheStrategy. To bypass
        // both caches, also pass DiskCacheStrategy.NONE.
        AppMethodBeat.i(99262);
        ImageRequestOptions options = (ImageRequestOptions) super.skipMemoryCache(skip);
        AppMethodBeat.o(99262);
        return options;
    }

    /**
     * 配置请求图片大小
     *
     * @param width  px
     * @param height px
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withOverrideSize(int width, int height) {
        AppMethodBeat.i(99265);
        // Sizes are in pixels and replace the target's measured size. For example,
        // withOverrideSize(200, 100) decodes for a 200×100 area whatever the view's layout.
        // Glide's Target.SIZE_ORIGINAL keeps the source dimension.
        ImageRequestOptions options = (ImageRequestOptions) super.override(width, height);
        AppMethodBeat.o(99265);
        return options;
    }

    /**
     * 配置请求图片大小的正方形边长
     *
     * @param size px
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withOverride(int size) {
        AppMethodBeat.i(99272);
        // Square shorthand: withOverride(120) gives the same result as withOverrideSize(120, 120).
        ImageRequestOptions options = (ImageRequestOptions) super.override(size);
        AppMethodBeat.o(99272);
        return options;
    }

    /**
     * 配置一个{@link com.bumptech.glide.load.Key}，用作请求的签名
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withSignature(@NonNull com.bumptech.glide.load.Key key) {
        AppMethodBeat.i(99278);
        // The key becomes part of the cache key. A changed signature therefore makes cached
        // entries for the same model miss, so the model loads again.
        ImageRequestOptions options = (ImageRequestOptions) super.signature(key);
        AppMethodBeat.o(99278);
        return options;
    }

    /**
     * 设置一个{@link Option}的值
     */
    @CheckResult
    @NonNull
    public <T> ImageRequestOptions withOption(@NonNull Option<T> option,
                                              @NonNull T value) {
        AppMethodBeat.i(99284);
        // The type parameter ties the value to the option's declared type at compile time. The
        // raw-typed set override below reaches this method without that check, so values passed
        // there must still match the option.
        ImageRequestOptions options = (ImageRequestOptions) super.set(option, value);
        AppMethodBeat.o(99284);
        return options;
    }


    /**
     * 配置要解码成的资源类型
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withDecodeType(@NonNull Class<?> resourceClass) {
        AppMethodBeat.i(99288);
        // Decoding is limited to resources of the given class.
        ImageRequestOptions options = (ImageRequestOptions) super.decode(resourceClass);
        AppMethodBeat.o(99288);
        return options;
    }

    /**
     * 配置编码质量
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withEncodeQuality(@IntRange(
            from = 0,
            to = 100
    ) int encodeQuality) {
        AppMethodBeat.i(99293);
        // Quality runs from 0 to 100 and is used when Bitmaps are encoded. Formats whose
        // compression ignores quality, such as PNG, are unaffected.
        ImageRequestOptions options = (ImageRequestOptions) super.encodeQuality(encodeQuality);
        AppMethodBeat.o(99293);
        return options;
    }

    /**
     * 配置在编码Bitmap时使用的CompressFormat
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withEncodeFormat(@NonNull Bitmap.CompressFormat format) {
        AppMethodBeat.i(99291);
        ImageRequestOptions options = (ImageRequestOptions) super.encodeFormat(format);
        AppMethodBeat.o(99291);
        return options;
    }

    /**
     * 设置一个DecodeFormat，用于在解码bitmap时设置默认格式。
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withFormat(@NonNull DecodeFormat format) {
        AppMethodBeat.i(99296);
        // The format is a preference, not a guarantee. PREFER_RGB_565 uses 2 bytes per pixel
        // against 4 for PREFER_ARGB_8888, so a 1000×1000 Bitmap takes about 2 MB instead of 4 MB.
        ImageRequestOptions options = (ImageRequestOptions) super.format(format);
        AppMethodBeat.o(99296);
        return options;
    }

    /**
     * 对于数据源为{@code VideoDecoder}支持的视频的请求，请设置用于检索视频帧的时间位置(以微秒为单位）
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withFrame(@IntRange(from = 0) long frameTimeMicros) {
        AppMethodBeat.i(99295);
        // The value is in microseconds: to take the frame at 2.5 s, pass 2_500_000.
        ImageRequestOptions options = (ImageRequestOptions) super.frame(frameTimeMicros);
        AppMethodBeat.o(99295);
        return options;
    }

    /**
     * 通过降采样特定资源类型的大图像资源来缩小它们的模式。
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withDownsample(@NonNull DownsampleStrategy strategy) {
        AppMethodBeat.i(99302);
        // The strategy sets how a large source is scaled down before decoding. With AT_MOST, a
        // 4000×3000 source for a 1000×1000 target is sampled by a power-of-two factor of 4, giving
        // 1000×750.
        ImageRequestOptions options = (ImageRequestOptions) super.downsample(strategy);
        AppMethodBeat.o(99302);
        return options;
    }

    /**
     * 禁止使用硬件Bitmap配置
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withDisallowHardwareConfig() {
        AppMethodBeat.i(99300);
        // Hardware Bitmaps live in graphics memory and cannot be read pixel by pixel or drawn into
        // a software Canvas. Disallow them when the result will be inspected or redrawn.
        ImageRequestOptions options = (ImageRequestOptions) super.disallowHardwareConfig();
        AppMethodBeat.o(99300);
        return options;
    }

    /**
     * 应用可选的居中裁剪变换
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withOptionalCenterCrop() {
        AppMethodBeat.i(99306);
        // The optional variants skip resource types that have no matching transformation rather
        // than failing the load. The non-optional forms, such as withCenterCrop, fail in that
        // case.
        ImageRequestOptions options = (ImageRequestOptions) super.optionalCenterCrop();
        AppMethodBeat.o(99306);
        return options;
    }

    /**
     * 应用居中裁剪变换
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withCenterCrop() {
        AppMethodBeat.i(99309);
        // Scales until both sides cover the target, then trims the overflow. A 400×200 source for
        // a 100×100 target becomes 200×100, and the middle 100×100 is kept.
        ImageRequestOptions options = (ImageRequestOptions) super.centerCrop();
        AppMethodBeat.o(99309);
        return options;
    }

    /**
     * 应用fitCenter变换
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withFitCenter() {
        AppMethodBeat.i(99313);
        // Scales so the whole image fits without cropping while keeping its aspect ratio. The same
        // 400×200 source for 100×100 becomes 100×50.
        ImageRequestOptions options = (ImageRequestOptions) super.fitCenter();
        AppMethodBeat.o(99313);
        return options;
    }

    /**
     * 应用可选的fitCenter变换
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withOptionalFitCenter() {
        AppMethodBeat.i(99311);
        ImageRequestOptions options = (ImageRequestOptions) super.optionalFitCenter();
        AppMethodBeat.o(99311);
        return options;
    }

    /**
     * 应用可选的centerInside变换
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withOptionalCenterInside() {
        AppMethodBeat.i(99314);
        ImageRequestOptions options = (ImageRequestOptions) super.optionalCenterInside();
        AppMethodBeat.o(99314);
        return options;
    }

    @CheckResult
    @NonNull
    public ImageRequestOptions withCenterInside() {
        // Like fitCenter, but it never scales up. A 50×40 source for a 100×100 target stays 50×40,
        // while a 400×200 source still becomes 100×50.
        AppMethodBeat.i(99316);
        ImageRequestOptions options = (ImageRequestOptions) super.centerInside();
        AppMethodBeat.o(99316);
        return options;
    }

    /**
     * 配置超时时间
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withTimeout(@IntRange(from = 0) int timeout) {
        AppMethodBeat.i(99304);
        // Glide's built-in HTTP fetcher reads this value as milliseconds.
        ImageRequestOptions options = (ImageRequestOptions) super.timeout(timeout);
        AppMethodBeat.o(99304);
        return options;
    }

    /**
     * 应用可选的圆形裁剪变换
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withOptionalCircleCrop() {
        AppMethodBeat.i(99318);
        ImageRequestOptions options = (ImageRequestOptions) super.optionalCircleCrop();
        AppMethodBeat.o(99318);
        return options;
    }

    /**
     * 应用圆形裁剪变换
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withCircleCrop() {
        AppMethodBeat.i(99320);
        // The result is a square whose side is the smaller target edge, with transparent corners
        // outside the circle. For a 100×60 target, the output is 60×60.
        ImageRequestOptions options = (ImageRequestOptions) super.circleCrop();
        AppMethodBeat.o(99320);
        return options;
    }

    /**
     * @param o 添加一个单值变换，该变换将与已经设置的任何单值变换一起应用
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withTransform(@NonNull Transformation<Bitmap> o) {
        AppMethodBeat.i(99322);
        ImageRequestOptions options = (ImageRequestOptions) super.transform(o);
        AppMethodBeat.o(99322);
        return options;
    }

    /**
     * 添加多个变换，它们将与已经设置的任何变换一起应用
     *
     * @param transformations 每一个{@link Transformation}
     * @see #transforms(Transformation[])
     */
    @SafeVarargs
    @CheckResult
    @NonNull
    public final ImageRequestOptions withTransforms(@NonNull Transformation<Bitmap>... transformations) {
        AppMethodBeat.i(99324);
        // An empty array adds nothing, and one element is handled like withTransform. Two or more
        // are combined into a single transformation applied in array order, so [centerCrop,
        // circleCrop] crops before it rounds.
        ImageRequestOptions options = (ImageRequestOptions) super.transform(transformations);
        AppMethodBeat.o(99324);
        return options;
    }

    /**
     * @deprecated
     * @param transformations transformations
     */
    @SafeVarargs
    @CheckResult
    @Deprecated
    @NonNull
    public final ImageRequestOptions withDeprecatedTransforms(@NonNull Transformation<Bitmap>... transformations) {
        AppMethodBeat.i(99326);
        // The deprecated transforms override below forwards here, so both deprecated entry points
        // share one superclass call.
        ImageRequestOptions options = (ImageRequestOptions) super.transforms(transformations);
        AppMethodBeat.o(99326);
        return options;
    }

    /**
     * @param transformation 应用可选的变换
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withOptionalTransform(@NonNull Transformation<Bitmap> transformation) {
        AppMethodBeat.i(99329);
        // Unlike withTransform, a resource type with no registered Bitmap-based transformation
        // does not fail the load; that resource is left as decoded.
        ImageRequestOptions options = (ImageRequestOptions) super.optionalTransform(transformation);
        AppMethodBeat.o(99329);
        return options;
    }

    /**
     * @param transformation 对指定资源类型应用可选的变换
     */
    @CheckResult
    @NonNull
    public <Y> ImageRequestOptions withOptionalTypedTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        AppMethodBeat.i(99331);
        // The transformation is registered only for resourceClass; results of other types are
        // untouched, and a missing match is not an error.
        ImageRequestOptions options = (ImageRequestOptions) super.optionalTransform(resourceClass, transformation);
        AppMethodBeat.o(99331);
        return options;
    }

    /**
     * 对指定资源类型应用变换
     */
    @CheckResult
    @NonNull
    public <Y> ImageRequestOptions withTypedTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        AppMethodBeat.i(99333);
        // Strict form: a decoded resource of this class must be transformed, and the load fails if
        // it cannot be.
        ImageRequestOptions options = (ImageRequestOptions) super.transform(resourceClass, transformation);
        AppMethodBeat.o(99333);
        return options;
    }

    /**
     * 移除所有已设置的变换
     */
    @CheckResult
    @NonNull
    public ImageRequestOptions withDontTransform() {
        AppMethodBeat.i(99335);
        // Clears every transformation added so far, including those from the crop helpers. It also
        // lifts the rule that each resource type must be transformable, and later transform calls
        // start from empty.
        ImageRequestOptions options = (ImageRequestOptions) super.dontTransform();
        AppMethodBeat.o(99335);
        return options;
    }

    @CheckResult
    @NonNull
    public ImageRequestOptions withDontAnimate() {
        AppMethodBeat.i(99339);
        // Sets the option that keeps animated resources from animating.
        ImageRequestOptions options = (ImageRequestOptions) super.dontAnimate();
        AppMethodBeat.o(99339);
        return options;
    }

    @NonNull
    public ImageRequestOptions withLock() {
        AppMethodBeat.i(99344);
        // No @CheckResult here: lock marks this instance and returns it. After that, setters throw
        // unless autoClone is enabled, in which case they work on copies.
        ImageRequestOptions options = (ImageRequestOptions) super.lock();
        AppMethodBeat.o(99344);
        return options;
    }

    @CheckResult
    @NonNull
    public ImageRequestOptions applyOptions(@NonNull BaseRequestOptions<?> options) {
        AppMethodBeat.i(99342);
        // Copies only the options explicitly set on the argument; values set here but not there
        // stay. For example, applying an options object that set only priority changes nothing but
        // priority.
        ImageRequestOptions options1 = (ImageRequestOptions) super.apply(options);
        AppMethodBeat.o(99342);
        return options1;
    }

    @NonNull
    public ImageRequestOptions autoCloneTyped() {
        AppMethodBeat.i(99347);
        // Enables auto-cloning, then locks this instance. From then on each setter returns a
        // changed copy and leaves this one fixed, so a shared default can be handed out without
        // callers altering it. Calling it on a locked instance without auto-cloning throws.
        ImageRequestOptions options = (ImageRequestOptions) super.autoClone();
        AppMethodBeat.o(99347);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions autoClone() {
        AppMethodBeat.i(99349);
        ImageRequestOptions options = autoCloneTyped();
        AppMethodBeat.o(99349);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions lock() {
        AppMethodBeat.i(99352);
        // The superclass autoClone ends by calling lock(), which dispatches here. Because withLock
        // calls super.lock() rather than lock(), the chain stops instead of looping. Each with
        // method follows the same rule: if one called its own override, the pair would recurse
        // without end.
        ImageRequestOptions options = withLock();
        AppMethodBeat.o(99352);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        AppMethodBeat.i(99355);
        // At runtime this still returns the subclass, though the declared type is RequestOptions.
        // Callers that need the narrow type should call applyOptions.
        ImageRequestOptions options1 = applyOptions(options);
        AppMethodBeat.o(99355);
        return options1;
    }

    @NonNull
    @Override
    public RequestOptions dontAnimate() {
        AppMethodBeat.i(99358);
        ImageRequestOptions options = withDontAnimate();
        AppMethodBeat.o(99358);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions dontTransform() {
        AppMethodBeat.i(99360);
        ImageRequestOptions options = withDontTransform();
        AppMethodBeat.o(99360);
        return options;
    }

    @Deprecated
    @NonNull
    @Override
    public RequestOptions transforms(@NonNull com.bumptech.glide.load.Transformation<Bitmap>[] transformations) {
        AppMethodBeat.i(99375);
        // The array passes straight through to the varargs withDeprecatedTransforms, elements
        // unchanged.
        ImageRequestOptions options = withDeprecatedTransforms(transformations);
        AppMethodBeat.o(99375);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions transform(@NonNull Class clazz, @NonNull com.bumptech.glide.load.Transformation transformation) {
        AppMethodBeat.i(99363);
        // The raw parameter types match the superclass signature and reach the generic
        // withTypedTransform as an unchecked call. clazz and transformation must therefore agree
        // in type.
        ImageRequestOptions options = withTypedTransform(clazz, transformation);
        AppMethodBeat.o(99363);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformationn) {
        AppMethodBeat.i(99380);
        ImageRequestOptions options = withTransform(transformationn);
        AppMethodBeat.o(99380);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap>[] transformations) {
        AppMethodBeat.i(99377);
        ImageRequestOptions options = withTransforms(transformations);
        AppMethodBeat.o(99377);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions optionalTransform(@NonNull Class clazz, @NonNull com.bumptech.glide.load.Transformation transformation) {
        AppMethodBeat.i(99370);
        ImageRequestOptions options = withOptionalTypedTransform(clazz, transformation);
        AppMethodBeat.o(99370);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions optionalTransform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        AppMethodBeat.i(99373);
        ImageRequestOptions options = withOptionalTransform(transformation);
        AppMethodBeat.o(99373);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions optionalCircleCrop() {
        AppMethodBeat.i(99385);
        ImageRequestOptions options = withOptionalCircleCrop();
        AppMethodBeat.o(99385);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions circleCrop() {
        AppMethodBeat.i(99383);
        ImageRequestOptions options = withCircleCrop();
        AppMethodBeat.o(99383);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions centerInside() {
        AppMethodBeat.i(99386);
        ImageRequestOptions options = withCenterInside();
        AppMethodBeat.o(99386);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions optionalCenterInside() {
        AppMethodBeat.i(99388);
        ImageRequestOptions options = withOptionalCenterInside();
        AppMethodBeat.o(99388);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions fitCenter() {
        AppMethodBeat.i(99391);
        ImageRequestOptions options = withFitCenter();
        AppMethodBeat.o(99391);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions optionalFitCenter() {
        AppMethodBeat.i(99394);
        ImageRequestOptions options = withOptionalFitCenter();
        AppMethodBeat.o(99394);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions centerCrop() {
        AppMethodBeat.i(99397);
        ImageRequestOptions options = withCenterCrop();
        AppMethodBeat.o(99397);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions optionalCenterCrop() {
        AppMethodBeat.i(99400);
        ImageRequestOptions options = withOptionalCenterCrop();
        AppMethodBeat.o(99400);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions timeout(@IntRange(from = 0) int timeout) {
        AppMethodBeat.i(99401);
        ImageRequestOptions options = withTimeout(timeout);
        AppMethodBeat.o(99401);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        AppMethodBeat.i(99403);
        ImageRequestOptions options = withDownsample(strategy);
        AppMethodBeat.o(99403);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions disallowHardwareConfig() {
        AppMethodBeat.i(99404);
        ImageRequestOptions options = withDisallowHardwareConfig();
        AppMethodBeat.o(99404);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions format(@NonNull DecodeFormat format) {
        AppMethodBeat.i(99406);
        ImageRequestOptions options = withFormat(format);
        AppMethodBeat.o(99406);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions frame(@IntRange(from = 0) long frameTimeMicros) {
        AppMethodBeat.i(99408);
        ImageRequestOptions options = withFrame(frameTimeMicros);
        AppMethodBeat.o(99408);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions encodeQuality(@IntRange(
            from = 0,
            to = 100
    ) int encodeQuality) {
        AppMethodBeat.i(99410);
        ImageRequestOptions options = withEncodeQuality(encodeQuality);
        AppMethodBeat.o(99410);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        AppMethodBeat.i(99412);
        ImageRequestOptions options = withEncodeFormat(format);
        AppMethodBeat.o(99412);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions decode(@NonNull Class resourceClass) {
        AppMethodBeat.i(99413);
        ImageRequestOptions options = withDecodeType(resourceClass);
        AppMethodBeat.o(99413);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions set(@NonNull Option option, @NonNull Object value) {
        AppMethodBeat.i(99416);
        // The raw Option and Object arrive here, and the value's type is not checked against the
        // option at this point.
        ImageRequestOptions options = withOption(option, value);
        AppMethodBeat.o(99416);
        return options;
    }

    @CheckResult
    public ImageRequestOptions copyOptions() {
        AppMethodBeat.i(99282);
        // super.clone() gives a copy whose option map and transformations are separate from this
        // instance. The copy starts unlocked with auto-cloning off, so it can be changed even when
        // this instance is locked.
        ImageRequestOptions options = (ImageRequestOptions) super.clone();
        AppMethodBeat.o(99282);
        return options;
    }

    @CheckResult
    @Override
    public RequestOptions clone() {
        AppMethodBeat.i(99418);
        // When auto-cloning is on, superclass setters call clone(), so this override lies on the
        // path of every setter called on an autoClone instance.
        ImageRequestOptions options = copyOptions();
        AppMethodBeat.o(99418);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions signature(@NonNull com.bumptech.glide.load.Key signature) {
        AppMethodBeat.i(99419);
        ImageRequestOptions options = withSignature(signature);
        AppMethodBeat.o(99419);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions override(int width, int height) {
        AppMethodBeat.i(99422);
        ImageRequestOptions options = withOverrideSize(width, height);
        AppMethodBeat.o(99422);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions override(int size) {
        AppMethodBeat.i(99421);
        ImageRequestOptions options = withOverride(size);
        AppMethodBeat.o(99421);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions skipMemoryCache(boolean skip) {
        AppMethodBeat.i(99424);
        ImageRequestOptions options = withSkipMemoryCache(skip);
        AppMethodBeat.o(99424);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions theme(@Nullable Resources.Theme theme) {
        AppMethodBeat.i(99426);
        ImageRequestOptions options = withTheme(theme);
        AppMethodBeat.o(99426);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions error(@Nullable Drawable errorDrawable) {
        AppMethodBeat.i(99432);
        ImageRequestOptions options = withErrorDrawable(errorDrawable);
        AppMethodBeat.o(99432);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions error(@DrawableRes int errorId) {
        AppMethodBeat.i(99430);
        ImageRequestOptions options = withErrorRes(errorId);
        AppMethodBeat.o(99430);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions fallback(@Nullable Drawable drawable) {
        AppMethodBeat.i(99436);
        ImageRequestOptions options = withFallbackDrawable(drawable);
        AppMethodBeat.o(99436);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions fallback(@DrawableRes int resourceId) {
        AppMethodBeat.i(99434);
        ImageRequestOptions options = withFallbackRes(resourceId);
        AppMethodBeat.o(99434);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions placeholder(@Nullable Drawable drawable) {
        AppMethodBeat.i(99442);
        ImageRequestOptions options = withPlaceholderDrawable(drawable);
        AppMethodBeat.o(99442);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions placeholder(@DrawableRes int resourceId) {
        AppMethodBeat.i(99440);
        ImageRequestOptions options = withPlaceholderRes(resourceId);
        AppMethodBeat.o(99440);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions priority(@NonNull Priority priority) {
        AppMethodBeat.i(99444);
        ImageRequestOptions options = withPriority(priority);
        AppMethodBeat.o(99444);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        AppMethodBeat.i(99448);
        ImageRequestOptions options = withDiskCacheStrategy(strategy);
        AppMethodBeat.o(99448);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions onlyRetrieveFromCache(boolean flag) {
        AppMethodBeat.i(99451);
        ImageRequestOptions options = withOnlyRetrieveFromCache(flag);
        AppMethodBeat.o(99451);
        return options;
    }

    /**
     * @param flag 允许在动画的后台线程上解码帧。
     */
    @NonNull
    @Override
    public RequestOptions useAnimationPool(boolean flag) {
        AppMethodBeat.i(99455);
        ImageRequestOptions options = withAnimationPool(flag);
        AppMethodBeat.o(99455);
        return options;
    }

    @NonNull
    @Override
    public RequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        AppMethodBeat.i(99457);
        ImageRequestOptions options = withUnlimitedSourceGeneratorsPool(flag);
        AppMethodBeat.o(99457);
        return options;
    }

    /**
     * @param percentOfOriginalSize 加载尺寸相对原始尺寸的比例，范围[0, 1]
     */
    @NonNull
    @Override
    public RequestOptions sizeMultiplier(
            @FloatRange(from = 0,
                    to = 1
            ) float percentOfOriginalSize) {
        AppMethodBeat.i(99459);
        // The same [0, 1] rule as withSizeMultiplier applies. For example, 0.25 loads an 800×600
        // source at 200×150.
        ImageRequestOptions options = withSizeMultiplier(percentOfOriginalSize);
        AppMethodBeat.o(99459);
        return options;
    }


}
