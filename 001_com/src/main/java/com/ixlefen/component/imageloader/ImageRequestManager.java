/*
 * Extends Glide's RequestManager so that its builders come back typed as GlideRequest and its
 * default options are kept as an ImageRequestOptions. Each overridden Glide method forwards to a
 * helper with a different name. That helper calls the superclass version and casts the result, so
 * the override and the helper never call each other in a loop. The casts hold because Glide's
 * builder factories create builders through as(), which here returns a new GlideRequest from
 * asTyped. Glide's load methods start from asDrawable(), which is overridden into the same path.
 * Every method wraps its single call in an AppMethodBeat.i and AppMethodBeat.o pair sharing one
 * integer.
 */
package com.ixlefen.component.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.net.URL;

public class ImageRequestManager extends RequestManager {

    /**
     * Passes all four arguments straight to the superclass and adds no fields, so all manager
     * state lives in RequestManager.
     */
    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                               @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    public ImageRequestManager withDefaultRequestListener(RequestListener<Object> requestListener) {
        // This must call super.addDefaultRequestListener and not the override below, because that
        // override calls back into this method and a virtual call here would recurse without end.
        // The cast holds because the superclass returns this same manager.
        AppMethodBeat.i(99949);
        ImageRequestManager imageRequestManager = (ImageRequestManager) super.addDefaultRequestListener(requestListener);
        AppMethodBeat.o(99949);
        return imageRequestManager;
    }

    @NonNull
    @Override
    public RequestManager addDefaultRequestListener(RequestListener requestListener) {
        // Routes callers that hold a plain RequestManager through withDefaultRequestListener, so
        // both entry points register the listener the same way; the raw listener type is passed on
        // unchecked.
        AppMethodBeat.i(100039);
        ImageRequestManager imageRequestManagerWithDefaultRequestListener = withDefaultRequestListener(requestListener);
        AppMethodBeat.o(100039);
        return imageRequestManagerWithDefaultRequestListener;
    }

    @NonNull
    @Override
    public RequestManager applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Same forwarding pattern as addDefaultRequestListener: the helper must call super, or the
        // two methods would recurse.
        AppMethodBeat.i(100045);
        ImageRequestManager imageRequestManagerApplyDefaultOptions = applyDefaultOptions(requestOptions);
        AppMethodBeat.o(100045);
        return imageRequestManagerApplyDefaultOptions;
    }

    @NonNull
    public synchronized ImageRequestManager applyDefaultOptions(@NonNull RequestOptions requestOptions) {
        AppMethodBeat.i(99943);
        ImageRequestManager imageRequestManager = (ImageRequestManager) super.applyDefaultRequestOptions(requestOptions);
        AppMethodBeat.o(99943);
        return imageRequestManager;
    }

    @CheckResult
    @NonNull
    public <ResourceType> GlideRequest<ResourceType> asTyped(@NonNull Class<ResourceType> cls) {
        AppMethodBeat.i(99938);
        // Builds a fresh GlideRequest bound to this manager, its Glide instance and context on
        // every call; nothing is cached, so two calls never share a builder.
        GlideRequest<ResourceType> glideRequest = new GlideRequest<>(this.glide, this, cls, this.context);
        AppMethodBeat.o(99938);
        return glideRequest;
    }

    @Override // com.bumptech.glide.RequestManager
    @CheckResult
    @NonNull
    public <ResourceType> RequestBuilder<ResourceType> as(@NonNull Class<ResourceType> cls) {
        AppMethodBeat.i(99998);
        // Glide's asBitmap, asDrawable, asGif, asFile and downloadOnly create their builders
        // through as(), so this override is what makes their results GlideRequest instances.
        GlideRequest<ResourceType> glideRequest = asTyped(cls);
        AppMethodBeat.o(99998);
        return glideRequest;
    }

    @CheckResult
    @NonNull
    public GlideRequest<Bitmap> asBitmapRequest() {
        AppMethodBeat.i(99951);
        // The cast is valid only because super.asBitmap() builds its builder through the
        // overridden as(); if as() stopped returning a GlideRequest this would throw
        // ClassCastException.
        GlideRequest<Bitmap> glideRequest = (GlideRequest) super.asBitmap();
        AppMethodBeat.o(99951);
        return glideRequest;
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> asDrawableRequest() {
        AppMethodBeat.i(99954);
        GlideRequest<Drawable> glideRequest = (GlideRequest) super.asDrawable();
        AppMethodBeat.o(99954);
        return glideRequest;
    }

    @CheckResult
    @NonNull
    public GlideRequest<File> asFileRequest() {
        AppMethodBeat.i(99986);
        GlideRequest<File> glideRequest = (GlideRequest) super.asFile();
        AppMethodBeat.o(99986);
        return glideRequest;
    }

    @CheckResult
    @NonNull
    public GlideRequest<GifDrawable> asGifRequest() {
        AppMethodBeat.i(99953);
        GlideRequest<GifDrawable> glideRequest = (GlideRequest) super.asGif();
        AppMethodBeat.o(99953);
        return glideRequest;
    }

    @CheckResult
    @NonNull
    public GlideRequest<File> downloadRequest(@Nullable Object model) {
        AppMethodBeat.i(99983);
        // Glide builds this from downloadOnly() and then loads the model, so the model, which may
        // be null, ends up in a File-typed GlideRequest.
        GlideRequest<File> glideRequest = (GlideRequest) super.download(model);
        AppMethodBeat.o(99983);
        return glideRequest;
    }

    @CheckResult
    @NonNull
    public GlideRequest<File> downloadOnlyRequest() {
        AppMethodBeat.i(99981);
        GlideRequest<File> glideRequest = (GlideRequest) super.downloadOnly();
        AppMethodBeat.o(99981);
        return glideRequest;
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        AppMethodBeat.i(99991);
        // Options that are already an ImageRequestOptions are stored as given; anything else is
        // applied onto a new ImageRequestOptions first. That way the superclass receives the
        // wrapped type on both default-option paths that reach here.
        if (requestOptions instanceof ImageRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new ImageRequestOptions().applyOptions(requestOptions));
        }
        AppMethodBeat.o(99991);
    }

    @Deprecated
    @CheckResult
    public GlideRequest<Drawable> loadUrl(@Nullable URL url) {
        AppMethodBeat.i(99974);
        // The URL is passed to Glide as the model; this helper and both URL entry points that call
        // it are marked deprecated.
        GlideRequest<Drawable> gl = (GlideRequest) super.load(url);
        AppMethodBeat.o(99974);
        return gl;
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadBitmap(@Nullable Bitmap bitmap) {
        AppMethodBeat.i(99957);
        // super.load(bitmap) starts from the overridden asDrawable(), so the builder is a
        // GlideRequest; the cast also relies on its load returning that builder typed as
        // GlideRequest. The other loadX helpers follow this same path.
        GlideRequest<Drawable> glideRequestAsDrawable = (GlideRequest) super.load(bitmap);
        AppMethodBeat.o(99957);
        return glideRequestAsDrawable;
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadDrawable(@Nullable Drawable drawable) {
        AppMethodBeat.i(99960);
        GlideRequest<Drawable> glideRequestAsDrawable = (GlideRequest) super.load(drawable);
        AppMethodBeat.o(99960);
        return glideRequestAsDrawable;
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadString(@Nullable String string) {
        AppMethodBeat.i(99961);
        GlideRequest<Drawable> glideRequestAsDrawable = (GlideRequest) super.load(string);
        AppMethodBeat.o(99961);
        return glideRequestAsDrawable;
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadUri(@Nullable Uri uri) {
        AppMethodBeat.i(99963);
        GlideRequest<Drawable> glideRequestAsDrawable = (GlideRequest) super.load(uri);
        AppMethodBeat.o(99963);
        return glideRequestAsDrawable;
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadFile(@Nullable File file) {
        AppMethodBeat.i(99968);
        GlideRequest<Drawable> glideRequestAsDrawable = (GlideRequest) super.load(file);
        AppMethodBeat.o(99968);
        return glideRequestAsDrawable;
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadResourceId(@DrawableRes @Nullable @RawRes Integer num) {
        AppMethodBeat.i(99971);
        // The Integer may be null; the two annotations let it name either a drawable or a raw
        // resource.
        GlideRequest<Drawable> glideRequestAsDrawable = (GlideRequest) super.load(num);
        AppMethodBeat.o(99971);
        return glideRequestAsDrawable;
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadBytes(@Nullable byte[] bArr) {
        AppMethodBeat.i(99975);
        GlideRequest<Drawable> glideRequestAsDrawable = (GlideRequest) super.load(bArr);
        AppMethodBeat.o(99975);
        return glideRequestAsDrawable;
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadObject(@Nullable Object model) {
        AppMethodBeat.i(99977);
        // Accepts any model type; whether it can be loaded depends on the loaders registered with
        // Glide, not on this method.
        GlideRequest<Drawable> glideRequestAsDrawable = (GlideRequest) super.load(model);
        AppMethodBeat.o(99977);
        return glideRequestAsDrawable;
    }

    @Override // com.bumptech.glide.RequestManager
    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> asDrawable() {
        AppMethodBeat.i(100034);
        // The superclass load methods reach this override, so it must delegate to
        // asDrawableRequest, which calls super.asDrawable; calling asDrawable() from the helper
        // would loop.
        GlideRequest<Drawable> glideRequestAsDrawable = asDrawableRequest();
        AppMethodBeat.o(100034);
        return glideRequestAsDrawable;
    }

    @Override // com.bumptech.glide.RequestManager
    @CheckResult
    @NonNull
    public RequestBuilder<Bitmap> asBitmap() {
        AppMethodBeat.i(100037);
        GlideRequest<Bitmap> glideRequestAsBitmap = asBitmapRequest();
        AppMethodBeat.o(100037);
        return glideRequestAsBitmap;
    }

    @Override // com.bumptech.glide.RequestManager
    @CheckResult
    @NonNull
    public RequestBuilder<GifDrawable> asGif() {
        AppMethodBeat.i(100036);
        GlideRequest<GifDrawable> glideRequestAsGif = asGifRequest();
        AppMethodBeat.o(100036);
        return glideRequestAsGif;
    }

    @Override // com.bumptech.glide.RequestManager
    @CheckResult
    @NonNull
    public RequestBuilder<File> download(@Nullable Object model) {
        AppMethodBeat.i(100004);
        // The override keeps the RequestBuilder return type while delegating to the GlideRequest
        // helper, so both callers receive the same object.
        GlideRequest<File> glideRequestDownload = downloadRequest(model);
        AppMethodBeat.o(100004);
        return glideRequestDownload;
    }

    @Override // com.bumptech.glide.RequestManager
    @CheckResult
    @NonNull
    public RequestBuilder<File> downloadOnly() {
        AppMethodBeat.i(100006);
        GlideRequest<File> glideRequestDownloadOnly = downloadOnlyRequest();
        AppMethodBeat.o(100006);
        return glideRequestDownloadOnly;
    }

    @Override // com.bumptech.glide.RequestManager
    @CheckResult
    @NonNull
    public RequestBuilder<File> asFile() {
        AppMethodBeat.i(100001);
        GlideRequest<File> glideRequestAsFile = asFileRequest();
        AppMethodBeat.o(100001);
        return glideRequestAsFile;
    }

    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load_2(@Nullable Bitmap bitmap) {
        AppMethodBeat.i(100030);
        // Not an override: load_2 to load_10 return the same object as the matching loadX helper,
        // but typed as RequestBuilder, so callers must cast to reach GlideRequest-only methods.
        GlideRequest<Drawable> request = loadBitmap(bitmap);
        AppMethodBeat.o(100030);
        return request;
    }

    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load_3(@Nullable Drawable drawable) {
        AppMethodBeat.i(100027);
        GlideRequest<Drawable> request = loadDrawable(drawable);
        AppMethodBeat.o(100027);
        return request;
    }

    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load_4(@Nullable String string) {
        AppMethodBeat.i(100023);
        GlideRequest<Drawable> request = loadString(string);
        AppMethodBeat.o(100023);
        return request;
    }

    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load_5(@Nullable Uri uri) {
        AppMethodBeat.i(100021);
        GlideRequest<Drawable> request = loadUri(uri);
        AppMethodBeat.o(100021);
        return request;
    }

    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load_6(@Nullable File file) {
        AppMethodBeat.i(100019);
        GlideRequest<Drawable> request = loadFile(file);
        AppMethodBeat.o(100019);
        return request;
    }

    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load_7(@DrawableRes @Nullable @RawRes Integer num) {
        AppMethodBeat.i(100017);
        GlideRequest<Drawable> request = loadResourceId(num);
        AppMethodBeat.o(100017);
        return request;
    }

    @Deprecated
    @CheckResult
    public RequestBuilder<Drawable> load_8(@Nullable URL url) {
        AppMethodBeat.i(100016);
        GlideRequest<Drawable> request = loadUrl(url);
        AppMethodBeat.o(100016);
        return request;
    }

    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load_9(@Nullable byte[] bArr) {
        AppMethodBeat.i(100013);
        GlideRequest<Drawable> request = loadBytes(bArr);
        AppMethodBeat.o(100013);
        return request;
    }

    @CheckResult
    @NonNull
    public RequestBuilder<Drawable> load_10(@Nullable Object model) {
        AppMethodBeat.i(100010);
        GlideRequest<Drawable> request = loadObject(model);
        AppMethodBeat.o(100010);
        return request;
    }

    @NonNull
    public synchronized ImageRequestManager setDefaultOptions(@NonNull RequestOptions requestOptions) {
        AppMethodBeat.i(99946);
        // Glide's setDefaultRequestOptions hands the options to setRequestOptions, so a plain
        // RequestOptions passed here is stored wrapped in an ImageRequestOptions.
        ImageRequestManager imageRequestManager = (ImageRequestManager) super.setDefaultRequestOptions(requestOptions);
        AppMethodBeat.o(99946);
        return imageRequestManager;
    }

    @NonNull
    @Override // com.bumptech.glide.RequestManager
    public RequestManager setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        AppMethodBeat.i(100044);
        // Forwards to the synchronized helper, so callers holding a plain RequestManager also
        // replace the defaults under this manager's monitor.
        ImageRequestManager options = setDefaultOptions(requestOptions);
        AppMethodBeat.o(100044);
        return options;
    }

    /**
     * These load overloads return the GlideRequest<Drawable> from the same helper the matching
     * load_N uses. Both entry points therefore give the same builder for
     * the same input.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // The covariant return type narrows RequestBuilder to GlideRequest, so chained calls on
        // the result keep the GlideRequest type without a cast.
        AppMethodBeat.i(100076);
        GlideRequest<Drawable> request = loadBitmap(bitmap);
        AppMethodBeat.o(100076);
        return request;
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        AppMethodBeat.i(100073);
        GlideRequest<Drawable> request = loadDrawable(drawable);
        AppMethodBeat.o(100073);
        return request;
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable String string) {
        AppMethodBeat.i(100071);
        GlideRequest<Drawable> request = loadString(string);
        AppMethodBeat.o(100071);
        return request;
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        AppMethodBeat.i(100068);
        GlideRequest<Drawable> request = loadUri(uri);
        AppMethodBeat.o(100068);
        return request;
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable File file) {
        AppMethodBeat.i(100066);
        GlideRequest<Drawable> request = loadFile(file);
        AppMethodBeat.o(100066);
        return request;
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@DrawableRes @Nullable @RawRes Integer num) {
        AppMethodBeat.i(100060);
        GlideRequest<Drawable> request = loadResourceId(num);
        AppMethodBeat.o(100060);
        return request;
    }

    @Override
    @Deprecated
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable URL url) {
        // Unlike the other overloads this one carries no @NonNull, matching the helper it calls.
        AppMethodBeat.i(100058);
        GlideRequest<Drawable> request = loadUrl(url);
        AppMethodBeat.o(100058);
        return request;
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable byte[] bArr) {
        AppMethodBeat.i(100053);
        GlideRequest<Drawable> request = loadBytes(bArr);
        AppMethodBeat.o(100053);
        return request;
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Object model) {
        AppMethodBeat.i(100049);
        // Java picks this overload only when the argument's static type matches none of the more
        // specific ones; a String declared as Object lands here and not in load(String).
        GlideRequest<Drawable> request = loadObject(model);
        AppMethodBeat.o(100049);
        return request;
    }
}
