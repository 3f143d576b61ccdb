/*
 * Wraps Glide's RequestBuilder so that every chained option, load, listener and clone call hands
 * back a GlideRequest instead of the base builder type. Each public entry point follows the same
 * route: an override of a parent method, or a numbered alias such as load_5 or clone_2, calls a
 * matching Typed method. That method calls the parent's implementation and casts the result. Every
 * method except the constructors brackets its body with AppMethodBeat.i and AppMethodBeat.o, using
 * a matching id on both calls, for Matrix method tracing. No fields are declared here: all request
 * state lives in the inherited builder, and getDownloadOnlyRequestTyped copies that state into a
 * new File-typed request.
 */
package com.ixlefen.component.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.net.URL;

// Request builder whose chained calls return GlideRequest; the inherited methods delegate to the typed variants.
public class GlideRequest<TranscodeType> extends RequestBuilder implements Cloneable {
    /**
     * Copies the configuration of another builder while switching the resource class.
     * getDownloadOnlyRequestTyped passes File.class and this, so the copy keeps every option set
     * so far but yields a File instead of TranscodeType.
     */
    GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Builds a fresh request bound to a Glide instance, a RequestManager and a Context. The caller
     * picks the transcode class, so this one class serves whatever resource type the caller passes
     * in.
     */
    GlideRequest(@NonNull Glide glide,
                 @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass,
                 @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Adds requestListener alongside any listeners already set; listenerTyped goes through the
     * parent's listener, which replaces them instead. The unchecked cast below is what the
     * SuppressWarnings covers.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> addListenerTyped(
            @Nullable RequestListener<TranscodeType> requestListener) {
        // AppMethodBeat.i and AppMethodBeat.o take the same id so the tracer can pair entry with
        // exit. There is no finally block, so if the super call throws, the exit call is skipped,
        // and the same holds in every method here.
        AppMethodBeat.i(99642);
        // The cast holds only if the parent returns this object or a copy with the same runtime
        // class; otherwise ClassCastException is raised here rather than at the caller.
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.addListener(requestListener);
        AppMethodBeat.o(99642);
        return request;
    }

    /**
     * Target of both apply and apply_2. Both untyped entry points end in the parent's apply.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> applyTyped(
            @NonNull BaseRequestOptions<?> requestOptions) {
        // The parent merges into this builder only the options that requestOptions has explicitly
        // set, so unset fields keep their earlier values.
        AppMethodBeat.i(99633);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.apply(requestOptions);
        AppMethodBeat.o(99633);
        return request;
    }

    /**
     * Routed to cloneTyped, so a clone_2 call on a GlideRequest ends in the parent's clone.
     */
    @CheckResult
    public BaseRequestOptions<?> clone_2() {
        // clone_2 is declared to return BaseRequestOptions, so callers typed against that base
        // still receive the GlideRequest made by cloneTyped and must cast to chain typed calls.
        AppMethodBeat.i(99857);
        GlideRequest<TranscodeType> request = cloneTyped();
        AppMethodBeat.o(99857);
        return request;
    }

    /**
     * clone_2, clone_3 and clone() all end here. The cast needs the parent's clone to return an
     * object whose runtime class is GlideRequest.
     */
    @CheckResult
    public GlideRequest<TranscodeType> cloneTyped() {
        // Options chained on the returned copy are set on the copy, so a shared base request can
        // be cloned and customised per use without changing the original.
        AppMethodBeat.i(99687);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.clone();
        AppMethodBeat.o(99687);
        return request;
    }

    /**
     * The load family pairs each model type with a numbered name: Object to load_2, Bitmap to
     * load_3, Drawable to load_4, String to load_5, Uri to load_6, File to load_7, Integer to
     * load_8, URL to load_9 and byte[] to load_10. The load overloads and the load_N methods reach
     * these methods, which call the parent's load overload for the same type. Null models are
     * passed on unchanged.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> loadObject(@Nullable Object requestOptions) {
        // Overloads are chosen by static type: a String held in an Object variable lands here, not
        // in loadString, so the parent's Object load handles it.
        AppMethodBeat.i(99656);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.load(requestOptions);
        AppMethodBeat.o(99656);
        return request;
    }

    /**
     * The parent's Bitmap and Drawable loads also set a no-disk-cache strategy through apply. On
     * this class that call passes through the apply override and applyTyped before it reaches the
     * parent's apply.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> loadBitmap(@Nullable Bitmap requestOptions) {
        AppMethodBeat.i(99659);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.load(requestOptions);
        AppMethodBeat.o(99659);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> loadDrawable(@Nullable Drawable requestOptions) {
        AppMethodBeat.i(99665);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.load(requestOptions);
        AppMethodBeat.o(99665);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> loadString(@Nullable String requestOptions) {
        // No null check here; a null string reaches the parent, which decides what a null model
        // displays.
        AppMethodBeat.i(99668);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.load(requestOptions);
        AppMethodBeat.o(99668);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> loadUri(@Nullable Uri requestOptions) {
        AppMethodBeat.i(99670);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.load(requestOptions);
        AppMethodBeat.o(99670);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> loadFile(@Nullable File requestOptions) {
        AppMethodBeat.i(99675);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.load(requestOptions);
        AppMethodBeat.o(99675);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> loadResourceId(@Nullable @DrawableRes @RawRes Integer requestOptions) {
        // Integer rather than int lets a null id pass through. The DrawableRes and RawRes
        // annotations let lint accept either kind of resource id.
        AppMethodBeat.i(99678);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.load(requestOptions);
        AppMethodBeat.o(99678);
        return request;
    }

    @Deprecated
    @CheckResult
    public GlideRequest<TranscodeType> loadUrl(@Nullable URL requestOptions) {
        // Carries the Deprecated mark to match the parent's URL overload; the URL is forwarded as
        // given.
        AppMethodBeat.i(99682);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.load(requestOptions);
        AppMethodBeat.o(99682);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> loadBytes(@Nullable byte[] requestOptions) {
        // Like every loadX method, this returns the builder the parent produced, so later options
        // chain onto the request that now holds this model.
        AppMethodBeat.i(99685);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.load(requestOptions);
        AppMethodBeat.o(99685);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> listenerTyped(@Nullable RequestListener<TranscodeType> requestListener) {
        // Goes through the parent's listener, which replaces listeners set earlier, so a later
        // addListener call is needed to keep more than one.
        AppMethodBeat.i(99640);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.listener(requestListener);
        AppMethodBeat.o(99640);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transitionTyped(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The bound ? super TranscodeType accepts a transition written for a supertype of the
        // resource. For example, a Drawable transition is accepted on a BitmapDrawable request.
        AppMethodBeat.i(99634);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.transition(transitionOptions);
        AppMethodBeat.o(99634);
        return request;
    }

    @Deprecated
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transformsTyped(@NonNull Transformation<Bitmap>... transformations) {
        // Generic varargs make callers build a Transformation array of a non-reifiable type.
        // Unlike thumbnailArrayTyped, this method carries no SafeVarargs, so callers see the
        // compiler's varargs warning.
        AppMethodBeat.i(99618);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.transforms(transformations);
        AppMethodBeat.o(99618);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalTransformTyped(@NonNull Transformation<Bitmap>
                                                                      transformation) {
        // In the optional form, a resource type with no matching Bitmap path is left as decoded
        // instead of failing the load.
        AppMethodBeat.i(99620);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
        AppMethodBeat.o(99620);
        return request;
    }

    @NonNull
    @CheckResult
    public <Y> GlideRequest<TranscodeType> optionalTransformClassTyped(@NonNull Class<Y> resourceClass,
                                                                       @NonNull Transformation<Y> transformation) {
        // Applies the transformation only to resources of resourceClass, so one request can hold
        // separate transformations for different resource classes.
        AppMethodBeat.i(99623);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.optionalTransform(resourceClass, transformation);
        AppMethodBeat.o(99623);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transformTyped(@NonNull Transformation<Bitmap>
                                                              transformation) {
        // Non-optional counterpart of optionalTransformTyped. The parent fails the load when the
        // decoded resource cannot take the Bitmap transformation.
        AppMethodBeat.i(99609);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.transform(transformation);
        AppMethodBeat.o(99609);
        return request;
    }

    @NonNull
    @CheckResult
    public <Y> GlideRequest<TranscodeType> transformClassTyped(@NonNull Class<Y> resourceClass,
                                                               @NonNull Transformation<Y> transformation) {
        // Class-keyed and non-optional: a resource of resourceClass must be transformed, or the
        // parent reports a failure.
        AppMethodBeat.i(99624);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
        AppMethodBeat.o(99624);
        return request;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transformArrayTyped(@NonNull Transformation<Bitmap>... transformations) {
        // With several transformations they run in array order, each taking the previous output,
        // so center crop then rounded corners differs from the reverse. An empty array leaves the
        // request's transformation unchanged.
        AppMethodBeat.i(99614);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.transform(transformations);
        AppMethodBeat.o(99614);
        return request;
    }

    /**
     * Java allows SafeVarargs on an instance method only if it is final or private. That is why
     * this method, alone among the typed methods, is final.
     */
    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideRequest<TranscodeType> thumbnailArrayTyped(
            @Nullable RequestBuilder<TranscodeType>... requests) {
        AppMethodBeat.i(99649);
        // The parent receives the array itself; each element is a separate builder whose result
        // can be shown before the main resource arrives.
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.thumbnail(requests);
        AppMethodBeat.o(99649);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> thumbnailTyped(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        // The thumbnail request runs alongside the main one, and its result is shown until the
        // full resource is ready.
        AppMethodBeat.i(99648);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
        AppMethodBeat.o(99648);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> thumbnailFloatTyped(float thumbnailQuality) {
        // Loads the same model at a fraction of the target size. For example, 0.25 on a 400x400
        // target gives a 100x100 thumbnail. The parent rejects values outside 0 to 1.
        AppMethodBeat.i(99652);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.thumbnail(thumbnailQuality);
        AppMethodBeat.o(99652);
        return request;
    }

    /**
     * The error builder starts only when the main request fails. This is the one typed method
     * without CheckResult, so lint does not flag a dropped return value.
     */
    @NonNull
    public GlideRequest<TranscodeType> errorRequestTyped(@Nullable RequestBuilder<TranscodeType> errorRequestBuilder) {
        AppMethodBeat.i(99647);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.error(errorRequestBuilder);
        AppMethodBeat.o(99647);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPoolTyped(boolean flag) {
        // This and the next two Typed methods only forward a boolean flag to the parent, which
        // uses it when it schedules or sources the load.
        AppMethodBeat.i(99528);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
        AppMethodBeat.o(99528);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> useAnimationPoolTyped(boolean flag) {
        AppMethodBeat.i(99530);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
        AppMethodBeat.o(99530);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> onlyRetrieveFromCacheTyped(boolean flag) {
        // With true, the parent fails the load instead of fetching from the source when neither
        // the memory cache nor the disk cache holds the resource.
        AppMethodBeat.i(99532);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
        AppMethodBeat.o(99532);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> sizeMultiplierTyped(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Scales the target size before decoding: 0.5 on a 300x200 view decodes at 150x100. The
        // parent rejects values outside the FloatRange of 0 to 1.
        AppMethodBeat.i(99526);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
        AppMethodBeat.o(99526);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> priorityTyped(@NonNull Priority priority) {
        // Passed to the parent, which uses it to order this load against others that are queued.
        AppMethodBeat.i(99535);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.priority(priority);
        AppMethodBeat.o(99535);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> errorResIdTyped(@DrawableRes int resourceId) {
        // The id and Drawable forms of error, placeholder and fallback each set one of a pair. The
        // parent keeps the most recent of the pair, so a later call with the other form replaces
        // the earlier one.
        AppMethodBeat.i(99546);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.error(resourceId);
        AppMethodBeat.o(99546);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> errorDrawableTyped(@Nullable Drawable error) {
        AppMethodBeat.i(99545);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.error(error);
        AppMethodBeat.o(99545);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholderResIdTyped(@DrawableRes int resourceId) {
        // The placeholder is shown while the load is running and is replaced by the result or by
        // the error drawable.
        AppMethodBeat.i(99539);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.placeholder(resourceId);
        AppMethodBeat.o(99539);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholderDrawableTyped(@Nullable Drawable drawable) {
        AppMethodBeat.i(99537);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.placeholder(drawable);
        AppMethodBeat.o(99537);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fallbackResIdTyped(@DrawableRes int resourceId) {
        // The fallback is shown when the model is null; without one, the parent shows the error
        // drawable for a null model.
        AppMethodBeat.i(99542);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.fallback(resourceId);
        AppMethodBeat.o(99542);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fallbackDrawableTyped(@Nullable Drawable drawable) {
        AppMethodBeat.i(99541);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.fallback(drawable);
        AppMethodBeat.o(99541);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> themeTyped(@Nullable Resources.Theme theme) {
        // Theme the parent uses when resolving drawable resources, so themed attributes inside
        // those drawables get values from this theme and not the application's.
        AppMethodBeat.i(99548);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.theme(theme);
        AppMethodBeat.o(99548);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> skipMemoryCacheTyped(boolean skip) {
        // With true, the parent neither reads nor writes the in-memory cache for this load; the
        // disk cache still applies.
        AppMethodBeat.i(99551);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
        AppMethodBeat.o(99551);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> overrideSizeTyped(int width, int height) {
        // Fixed pixel size that replaces the target's measured size. For example, 200 by 100
        // decodes for a 200x100 box whatever the view measures, and Target.SIZE_ORIGINAL keeps the
        // source dimensions.
        AppMethodBeat.i(99554);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.override(width, height);
        AppMethodBeat.o(99554);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> overrideTyped(int size) {
        // A single value sets both sides: overrideTyped(300) asks for 300x300.
        AppMethodBeat.i(99556);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.override(size);
        AppMethodBeat.o(99556);
        return request;
    }

    @NonNull
    @CheckResult
    public <Y> GlideRequest<TranscodeType> setTyped(@NonNull Option<Y> option, @NonNull Y y) {
        // The generic Y ties the value type to the option at compile time. The raw set override
        // further down hands its arguments here without that check.
        AppMethodBeat.i(99562);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.set(option, y);
        AppMethodBeat.o(99562);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> signatureTyped(@NonNull Key key) {
        // The key becomes part of the cache key, so changing it forces a fresh load of an
        // otherwise identical model.
        AppMethodBeat.i(99558);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.signature(key);
        AppMethodBeat.o(99558);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> encodeQualityTyped(@IntRange(from = 0L, to = 100L) int quality) {
        // Compression quality from 0 to 100, used when the parent encodes a Bitmap for the disk
        // cache; for example, 90 keeps JPEG output close to the source.
        AppMethodBeat.i(99568);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.encodeQuality(quality);
        AppMethodBeat.o(99568);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> encodeFormatTyped(@NonNull Bitmap.CompressFormat format) {
        // Pairs with encodeQualityTyped: the format chooses the codec and the quality its setting.
        AppMethodBeat.i(99566);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.encodeFormat(format);
        AppMethodBeat.o(99566);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> frameTyped(@IntRange(from = 0L) long frameTimeMicros) {
        // Time in microseconds into a video, so 2,000,000 picks the frame at two seconds.
        AppMethodBeat.i(99572);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
        AppMethodBeat.o(99572);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> formatTyped(@NonNull DecodeFormat format) {
        // The decode format chooses the pixel layout. For example, RGB_565 uses 2 bytes per pixel
        // where ARGB_8888 uses 4, so a 1000x1000 image takes about 2 MB instead of 4 MB.
        AppMethodBeat.i(99574);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.format(format);
        AppMethodBeat.o(99574);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> disallowHardwareConfigTyped() {
        // Keeps decoded bitmaps out of hardware bitmap memory, so their pixels stay readable from
        // software code.
        AppMethodBeat.i(99576);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
        AppMethodBeat.o(99576);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> downsampleTyped(@NonNull DownsampleStrategy strategy) {
        // The strategy decides how the parent samples a large source down toward the target size
        // before any transformation runs.
        AppMethodBeat.i(99578);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.downsample(strategy);
        AppMethodBeat.o(99578);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> timeoutTyped(@IntRange(from = 0L) int timeout) {
        // Timeout in milliseconds, which the parent passes to its network loading; the range
        // annotation allows 0.
        AppMethodBeat.i(99579);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.timeout(timeout);
        AppMethodBeat.o(99579);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> circleCropTyped() {
        // Center-crops to a square and then to a circle, so a 300x200 image yields a 200x200
        // circle.
        AppMethodBeat.i(99606);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.circleCrop();
        AppMethodBeat.o(99606);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCircleCropTyped() {
        // Optional form: resource types with no Bitmap path are left uncropped instead of failing.
        AppMethodBeat.i(99603);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.optionalCircleCrop();
        AppMethodBeat.o(99603);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fitCenterTyped() {
        // Scales to fit inside the target while keeping the aspect ratio: a 400x200 image in a
        // 100x100 target becomes 100x50.
        AppMethodBeat.i(99596);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.fitCenter();
        AppMethodBeat.o(99596);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalFitCenterTyped() {
        // Optional twin of fitCenterTyped, with the same pairing as the other optional crop
        // methods.
        AppMethodBeat.i(99591);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.optionalFitCenter();
        AppMethodBeat.o(99591);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerInsideTyped() {
        // Like fitCenter, but it never scales up: a 50x50 image in a 100x100 target stays 50x50.
        AppMethodBeat.i(99600);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.centerInside();
        AppMethodBeat.o(99600);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterInsideTyped() {
        AppMethodBeat.i(99598);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.optionalCenterInside();
        AppMethodBeat.o(99598);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerCropTyped() {
        // Scales to fill the target and crops the overflow: a 400x200 image in a 100x100 target
        // scales to 200x100, then loses 50 pixels from each side.
        AppMethodBeat.i(99588);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.centerCrop();
        AppMethodBeat.o(99588);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterCropTyped() {
        AppMethodBeat.i(99583);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.optionalCenterCrop();
        AppMethodBeat.o(99583);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> dontTransformTyped() {
        // Clears the transformations set so far and stops the parent adding more later, such as
        // those tied to an ImageView scale type.
        AppMethodBeat.i(99628);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.dontTransform();
        AppMethodBeat.o(99628);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> dontAnimateTyped() {
        // Stops the parent from playing any transition or animated resource animation for this
        // load.
        AppMethodBeat.i(99631);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.dontAnimate();
        AppMethodBeat.o(99631);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> diskCacheStrategyTyped(@NonNull DiskCacheStrategy strategy) {
        // The strategy decides whether source data, transformed results, both or neither go to the
        // disk cache.
        AppMethodBeat.i(99534);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
        AppMethodBeat.o(99534);
        return request;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> decodeTyped(@NonNull Class<?> decodeClass) {
        // Sets the class the parent decodes into before transcoding to TranscodeType; it is a
        // separate setting from TranscodeType itself.
        AppMethodBeat.i(99564);
        GlideRequest<TranscodeType> request = (GlideRequest<TranscodeType>) super.decode(decodeClass);
        AppMethodBeat.o(99564);
        return request;
    }

    @CheckResult
    @NonNull
    protected GlideRequest<File> getDownloadOnlyRequestTyped() {
        // The constructor copies this builder's state under File.class, and applyTyped then layers
        // the parent's DOWNLOAD_ONLY_OPTIONS on the copy. This builder is left untouched.
        AppMethodBeat.i(99523);
        GlideRequest<File> request = new GlideRequest<>(File.class, this).applyTyped(DOWNLOAD_ONLY_OPTIONS);
        AppMethodBeat.o(99523);
        return request;
    }

    /**
     * Overrides the parent's hook, so download-only requests that the parent builds through it
     * come back as GlideRequest.
     */
    @Override
    @CheckResult
    @NonNull
    protected RequestBuilder getDownloadOnlyRequest() {
        AppMethodBeat.i(99692);
        GlideRequest<File> request = getDownloadOnlyRequestTyped();
        AppMethodBeat.o(99692);
        return request;
    }

    /**
     * These load overloads override the parent's and return the GlideRequest the loadX methods
     * build, so chaining keeps the GlideRequest type.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        // A literal null argument matches several of these overloads and will not compile, so
        // callers with a null model need a typed variable or a cast.
        AppMethodBeat.i(99749);
        GlideRequest<TranscodeType> request = loadObject(model);
        AppMethodBeat.o(99749);
        return request;
    }

    /**
     * Each load overload is an override with the covariant return type GlideRequest, which Java
     * allows because GlideRequest extends RequestBuilder.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        AppMethodBeat.i(99769);
        GlideRequest<TranscodeType> request = loadBitmap(bitmap);
        AppMethodBeat.o(99769);
        return request;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        AppMethodBeat.i(99767);
        GlideRequest<TranscodeType> request = loadDrawable(drawable);
        AppMethodBeat.o(99767);
        return request;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        AppMethodBeat.i(99764);
        GlideRequest<TranscodeType> request = loadString(string);
        AppMethodBeat.o(99764);
        return request;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        AppMethodBeat.i(99762);
        GlideRequest<TranscodeType> request = loadUri(uri);
        AppMethodBeat.o(99762);
        return request;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        AppMethodBeat.i(99760);
        GlideRequest<TranscodeType> request = loadFile(file);
        AppMethodBeat.o(99760);
        return request;
    }

    /**
     * Resource ids take the same path as other models: this override, then loadResourceId, then
     * the parent's Integer load.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable @DrawableRes @RawRes Integer resourceId) {
        AppMethodBeat.i(99755);
        GlideRequest<TranscodeType> request = loadResourceId(resourceId);
        AppMethodBeat.o(99755);
        return request;
    }

    @Deprecated
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        AppMethodBeat.i(99753);
        GlideRequest<TranscodeType> request = loadUrl(url);
        AppMethodBeat.o(99753);
        return request;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        AppMethodBeat.i(99751);
        GlideRequest<TranscodeType> request = loadBytes(model);
        AppMethodBeat.o(99751);
        return request;
    }

    /**
     * These numbered methods are not overrides and declare RequestBuilder as the return type.
     * Callers must cast to reach GlideRequest-only methods, although the object is the
     * GlideRequest returned by loadObject.
     */
    @NonNull
    @CheckResult
    public RequestBuilder load_2(@Nullable Object model) {
        AppMethodBeat.i(99723);
        GlideRequest<TranscodeType> request = loadObject(model);
        AppMethodBeat.o(99723);
        return request;
    }

    @NonNull
    @CheckResult
    public RequestBuilder load_3(@Nullable Bitmap bitmap) {
        AppMethodBeat.i(99721);
        GlideRequest<TranscodeType> request = loadBitmap(bitmap);
        AppMethodBeat.o(99721);
        return request;
    }

    @NonNull
    @CheckResult
    public RequestBuilder load_4(@Nullable Drawable drawable) {
        AppMethodBeat.i(99720);
        GlideRequest<TranscodeType> request = loadDrawable(drawable);
        AppMethodBeat.o(99720);
        return request;
    }

    @NonNull
    @CheckResult
    public RequestBuilder load_5(@Nullable String string) {
        AppMethodBeat.i(99718);
        GlideRequest<TranscodeType> request = loadString(string);
        AppMethodBeat.o(99718);
        return request;
    }

    @NonNull
    @CheckResult
    public RequestBuilder load_6(@Nullable Uri uri) {
        AppMethodBeat.i(99714);
        GlideRequest<TranscodeType> request = loadUri(uri);
        AppMethodBeat.o(99714);
        return request;
    }

    @NonNull
    @CheckResult
    public RequestBuilder load_7(@Nullable File file) {
        AppMethodBeat.i(99710);
        GlideRequest<TranscodeType> request = loadFile(file);
        AppMethodBeat.o(99710);
        return request;
    }

    @NonNull
    @CheckResult
    public RequestBuilder load_8(@Nullable @DrawableRes @RawRes Integer resourceId) {
        AppMethodBeat.i(99708);
        GlideRequest<TranscodeType> request = loadResourceId(resourceId);
        AppMethodBeat.o(99708);
        return request;
    }

    @Deprecated
    @CheckResult
    public RequestBuilder load_9(@Nullable URL url) {
        AppMethodBeat.i(99704);
        GlideRequest<TranscodeType> request = loadUrl(url);
        AppMethodBeat.o(99704);
        return request;
    }

    @NonNull
    @CheckResult
    public RequestBuilder load_10(@Nullable byte[] model) {
        AppMethodBeat.i(99699);
        GlideRequest<TranscodeType> request = loadBytes(model);
        AppMethodBeat.o(99699);
        return request;
    }

    /**
     * The raw RequestListener parameter matches the parent's method as seen through the raw
     * superclass. The value reaches listenerTyped with no runtime type check.
     */
    @NonNull
    @Override
    @CheckResult
    public RequestBuilder listener(@Nullable RequestListener requestListener) {
        AppMethodBeat.i(99740);
        GlideRequest<TranscodeType> request = listenerTyped(requestListener);
        AppMethodBeat.o(99740);
        return request;
    }

    /**
     * Raw TransitionOptions are passed to transitionTyped, where the generic bound is not checked
     * at runtime.
     */
    @NonNull
    @Override
    @CheckResult
    public RequestBuilder transition(
            @NonNull TransitionOptions transitionOptions) {
        AppMethodBeat.i(99743);
        GlideRequest<TranscodeType> request = transitionTyped(transitionOptions);
        AppMethodBeat.o(99743);
        return request;
    }

    /**
     * Keeps the Deprecated mark of the parent's transforms and routes to transformsTyped.
     */
    @Deprecated
    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions transforms(@NonNull Transformation... transformations) {
        AppMethodBeat.i(99797);
        GlideRequest<TranscodeType> request = transformsTyped(transformations);
        AppMethodBeat.o(99797);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions optionalTransform(@NonNull Transformation
                                            transformation) {
        AppMethodBeat.i(99791);
        GlideRequest<TranscodeType> request = optionalTransformTyped(transformation);
        AppMethodBeat.o(99791);
        return request;
    }

    /**
     * With raw Class and Transformation there is no Y to infer, so the result is held as a raw
     * GlideRequest. The same applies to the class-keyed transform and to set.
     */
    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions optionalTransform(@NonNull Class resourceClass,
                                                @NonNull Transformation transformation) {
        AppMethodBeat.i(99788);
        GlideRequest request = optionalTransformClassTyped(resourceClass, transformation);
        AppMethodBeat.o(99788);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions transform(@NonNull Transformation
                                    transformation) {
        AppMethodBeat.i(99803);
        GlideRequest<TranscodeType> request = transformTyped(transformation);
        AppMethodBeat.o(99803);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions transform(@NonNull Class resourceClass,
                                        @NonNull Transformation transformation) {
        AppMethodBeat.i(99784);
        GlideRequest request = transformClassTyped(resourceClass, transformation);
        AppMethodBeat.o(99784);
        return request;
    }

    /**
     * The varargs array arrives raw and is passed to transformArrayTyped, which applies the
     * ordering rules described there.
     */
    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions transform(@NonNull Transformation... transformations) {
        AppMethodBeat.i(99798);
        GlideRequest<TranscodeType> request = transformArrayTyped(transformations);
        AppMethodBeat.o(99798);
        return request;
    }

    /**
     * The raw RequestBuilder array is passed where RequestBuilder<TranscodeType>[] is expected;
     * the conversion is unchecked.
     */
    @NonNull
    @CheckResult
    @Override
    public RequestBuilder thumbnail(@Nullable RequestBuilder... thumbnails) {
        AppMethodBeat.i(99729);
        GlideRequest<TranscodeType> request = thumbnailArrayTyped(thumbnails);
        AppMethodBeat.o(99729);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public RequestBuilder thumbnail(@Nullable RequestBuilder thumbnailRequest) {
        AppMethodBeat.i(99732);
        GlideRequest<TranscodeType> request = thumbnailTyped(thumbnailRequest);
        AppMethodBeat.o(99732);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public RequestBuilder thumbnail(float sizeMultiplier) {
        AppMethodBeat.i(99726);
        GlideRequest<TranscodeType> request = thumbnailFloatTyped(sizeMultiplier);
        AppMethodBeat.o(99726);
        return request;
    }

    /**
     * Like errorRequestTyped, this has no CheckResult annotation.
     */
    @NonNull
    @Override
    public RequestBuilder error(@Nullable RequestBuilder errorRequestBuilder) {
        AppMethodBeat.i(99734);
        GlideRequest<TranscodeType> request = errorRequestTyped(errorRequestBuilder);
        AppMethodBeat.o(99734);
        return request;
    }

    /**
     * The overrides from here on return BaseRequestOptions, as the parent declares. The object
     * returned is still the GlideRequest from the typed method.
     */
    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        AppMethodBeat.i(99905);
        GlideRequest<TranscodeType> request = useUnlimitedSourceGeneratorsPoolTyped(flag);
        AppMethodBeat.o(99905);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions useAnimationPool(boolean flag) {
        AppMethodBeat.i(99900);
        GlideRequest<TranscodeType> request = useAnimationPoolTyped(flag);
        AppMethodBeat.o(99900);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions onlyRetrieveFromCache(boolean flag) {
        AppMethodBeat.i(99897);
        GlideRequest<TranscodeType> request = onlyRetrieveFromCacheTyped(flag);
        AppMethodBeat.o(99897);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        AppMethodBeat.i(99907);
        GlideRequest<TranscodeType> request = sizeMultiplierTyped(sizeMultiplier);
        AppMethodBeat.o(99907);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions priority(@NonNull Priority priority) {
        AppMethodBeat.i(99895);
        GlideRequest<TranscodeType> request = priorityTyped(priority);
        AppMethodBeat.o(99895);
        return request;
    }

    /**
     * Appends rather than replaces, the counterpart of the listener override above.
     */
    @NonNull
    @Override
    @CheckResult
    public RequestBuilder addListener(@Nullable RequestListener requestListener) {
        AppMethodBeat.i(99737);
        GlideRequest<TranscodeType> request = addListenerTyped(requestListener);
        AppMethodBeat.o(99737);
        return request;
    }

    /**
     * apply_2 and apply below both land in applyTyped, which calls the parent's apply. Options
     * applied through either name follow the same path.
     */
    @NonNull
    @CheckResult
    public RequestBuilder apply_2(@NonNull BaseRequestOptions requestOptions) {
        AppMethodBeat.i(99745);
        GlideRequest<TranscodeType> request = applyTyped(requestOptions);
        AppMethodBeat.o(99745);
        return request;
    }

    /**
     * Overrides the parent's apply; the object returned is the GlideRequest built by the parent's
     * apply.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions requestOptions) {
        AppMethodBeat.i(99773);
        GlideRequest<TranscodeType> request = applyTyped(requestOptions);
        AppMethodBeat.o(99773);
        return request;
    }

    /**
     * This overload takes a resource id for an error drawable. It is separate from
     * error(RequestBuilder) above, which starts a whole second request.
     */
    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions error(@DrawableRes int resourceId) {
        AppMethodBeat.i(99876);
        GlideRequest<TranscodeType> request = errorResIdTyped(resourceId);
        AppMethodBeat.o(99876);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions error(@Nullable Drawable error) {
        AppMethodBeat.i(99878);
        GlideRequest<TranscodeType> request = errorDrawableTyped(error);
        AppMethodBeat.o(99878);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions placeholder(@DrawableRes int resourceId) {
        AppMethodBeat.i(99891);
        GlideRequest<TranscodeType> request = placeholderResIdTyped(resourceId);
        AppMethodBeat.o(99891);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions placeholder(@Nullable Drawable drawable) {
        AppMethodBeat.i(99893);
        GlideRequest<TranscodeType> request = placeholderDrawableTyped(drawable);
        AppMethodBeat.o(99893);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions fallback(@DrawableRes int resourceId) {
        AppMethodBeat.i(99885);
        GlideRequest<TranscodeType> request = fallbackResIdTyped(resourceId);
        AppMethodBeat.o(99885);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions fallback(@Nullable Drawable drawable) {
        AppMethodBeat.i(99890);
        GlideRequest<TranscodeType> request = fallbackDrawableTyped(drawable);
        AppMethodBeat.o(99890);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions theme(@Nullable Resources.Theme theme) {
        AppMethodBeat.i(99873);
        GlideRequest<TranscodeType> request = themeTyped(theme);
        AppMethodBeat.o(99873);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions skipMemoryCache(boolean skip) {
        AppMethodBeat.i(99867);
        GlideRequest<TranscodeType> request = skipMemoryCacheTyped(skip);
        AppMethodBeat.o(99867);
        return request;
    }

    /**
     * If the parent's single-size override forwards to override(size, size), that call dispatches
     * back here and passes through overrideSizeTyped before it reaches the parent. The trace then
     * shows nested entries.
     */
    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions override(int width, int height) {
        AppMethodBeat.i(99865);
        GlideRequest<TranscodeType> request = overrideSizeTyped(width, height);
        AppMethodBeat.o(99865);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions override(int size) {
        AppMethodBeat.i(99861);
        GlideRequest<TranscodeType> request = overrideTyped(size);
        AppMethodBeat.o(99861);
        return request;
    }

    /**
     * The raw Option and Object are forwarded to setTyped unchecked, so the value type is not
     * compared with the option's type at this point.
     */
    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions set(@NonNull Option option, @NonNull Object y) {
        AppMethodBeat.i(99852);
        GlideRequest request = setTyped(option, y);
        AppMethodBeat.o(99852);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions signature(@NonNull Key signature) {
        AppMethodBeat.i(99860);
        GlideRequest<TranscodeType> request = signatureTyped(signature);
        AppMethodBeat.o(99860);
        return request;
    }

    /**
     * Shares cloneTyped with clone_2 and clone(), so every clone path reaches the parent's clone
     * exactly once.
     */
    @CheckResult
    public RequestBuilder clone_3() {
        AppMethodBeat.i(99694);
        GlideRequest<TranscodeType> request = cloneTyped();
        AppMethodBeat.o(99694);
        return request;
    }

    /**
     * Covariant override of the parent's clone, so calling clone() on a GlideRequest variable
     * needs no cast.
     */
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        AppMethodBeat.i(99911);
        GlideRequest<TranscodeType> request = cloneTyped();
        AppMethodBeat.o(99911);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions encodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
        AppMethodBeat.i(99843);
        GlideRequest<TranscodeType> request = encodeQualityTyped(quality);
        AppMethodBeat.o(99843);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        AppMethodBeat.i(99847);
        GlideRequest<TranscodeType> request = encodeFormatTyped(format);
        AppMethodBeat.o(99847);
        return request;
    }

    /**
     * Routes to frameTyped; the value is still in microseconds.
     */
    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions frame(@IntRange(from = 0L) long frameTimeMicros) {
        AppMethodBeat.i(99839);
        GlideRequest<TranscodeType> request = frameTyped(frameTimeMicros);
        AppMethodBeat.o(99839);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions format(@NonNull DecodeFormat format) {
        AppMethodBeat.i(99835);
        GlideRequest<TranscodeType> request = formatTyped(format);
        AppMethodBeat.o(99835);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions disallowHardwareConfig() {
        AppMethodBeat.i(99830);
        GlideRequest<TranscodeType> request = disallowHardwareConfigTyped();
        AppMethodBeat.o(99830);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        AppMethodBeat.i(99827);
        GlideRequest<TranscodeType> request = downsampleTyped(strategy);
        AppMethodBeat.o(99827);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions timeout(@IntRange(from = 0L) int timeout) {
        AppMethodBeat.i(99824);
        GlideRequest<TranscodeType> request = timeoutTyped(timeout);
        AppMethodBeat.o(99824);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions optionalCircleCrop() {
        AppMethodBeat.i(99806);
        GlideRequest<TranscodeType> request = optionalCircleCropTyped();
        AppMethodBeat.o(99806);
        return request;
    }

    /**
     * Routes to circleCropTyped; the matching optional form sits just above.
     */
    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions circleCrop() {
        AppMethodBeat.i(99804);
        GlideRequest<TranscodeType> request = circleCropTyped();
        AppMethodBeat.o(99804);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions optionalFitCenter() {
        AppMethodBeat.i(99817);
        GlideRequest<TranscodeType> request = optionalFitCenterTyped();
        AppMethodBeat.o(99817);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions fitCenter() {
        AppMethodBeat.i(99813);
        GlideRequest<TranscodeType> request = fitCenterTyped();
        AppMethodBeat.o(99813);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions optionalCenterInside() {
        AppMethodBeat.i(99811);
        GlideRequest<TranscodeType> request = optionalCenterInsideTyped();
        AppMethodBeat.o(99811);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions centerInside() {
        AppMethodBeat.i(99810);
        GlideRequest<TranscodeType> request = centerInsideTyped();
        AppMethodBeat.o(99810);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions optionalCenterCrop() {
        AppMethodBeat.i(99821);
        GlideRequest<TranscodeType> request = optionalCenterCropTyped();
        AppMethodBeat.o(99821);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions centerCrop() {
        AppMethodBeat.i(99819);
        GlideRequest<TranscodeType> request = centerCropTyped();
        AppMethodBeat.o(99819);
        return request;
    }

    /**
     * Routes to dontTransformTyped, which clears transformations already chained on this builder.
     */
    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions dontTransform() {
        AppMethodBeat.i(99779);
        GlideRequest<TranscodeType> request = dontTransformTyped();
        AppMethodBeat.o(99779);
        return request;
    }

    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions dontAnimate() {
        AppMethodBeat.i(99775);
        GlideRequest<TranscodeType> request = dontAnimateTyped();
        AppMethodBeat.o(99775);
        return request;
    }

    /**
     * Routes to diskCacheStrategyTyped; the strategy set last on the builder is the one the load
     * uses.
     */
    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        AppMethodBeat.i(99896);
        GlideRequest<TranscodeType> request = diskCacheStrategyTyped(strategy);
        AppMethodBeat.o(99896);
        return request;
    }

    /**
     * The raw Class is forwarded to decodeTyped, which sets the decode class on this builder.
     */
    @NonNull
    @Override
    @CheckResult
    public BaseRequestOptions decode(@NonNull Class decodeClass) {
        AppMethodBeat.i(99849);
        GlideRequest<TranscodeType> request = decodeTyped(decodeClass);
        AppMethodBeat.o(99849);
        return request;
    }
}
