/*
 * Performs HTTP GETs through the shared OkHttp client, with cache directives taken from
 * Http.Setting, and converts each response into an HttpResp. run executes one request for mUrl and
 * mTag on the calling thread and reports through HttpCallback. beforeStart and beforeSuccess are
 * called directly, while onStart and the result are posted to HttpOkImpl.Handler. With lazy
 * loading it can answer twice, first from the cache and then from the network. setNull stops every
 * pending posted callback from reaching the caller.
 */
package com.ixlefen.pay.core.network;

import com.qq.reader.apm.netmonitor.hook.HookOkHttpCall;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.pay.core.utils.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

import okio.ByteString;

public class OkGetRunnable implements Runnable, HttpOkImpl.CallBackRelease {
    private String mUrl;
    private HttpCallback mCallback;
    private Http.Setting mSetting;
    private String mTag;

    /**
     * Sets only the setting, for callers that invoke get() directly.
     */
    public OkGetRunnable(Http.Setting setting) {
        mSetting = setting;
    }

    public OkGetRunnable(String url, String tag, HttpCallback callback, Http.Setting setting) {
        mCallback = callback;
        mTag = tag;
        mUrl = url;
        mSetting = setting;
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, always 32 characters for the 16-byte
     * digest. Both checked exceptions cannot occur on a conforming JVM, hence AssertionError, and
     * each exit closes the trace marker first.
     */
    public static String md5Hex(String md5) {
        AppMethodBeat.i(123348);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] data = digest.digest(md5.getBytes("UTF-8"));
            ByteString byteString = ByteString.of(data);
            AppMethodBeat.o(123348);
            return byteString.hex();
        } catch (NoSuchAlgorithmException e) {
            AppMethodBeat.o(123348);
            throw new AssertionError(e);
        } catch (UnsupportedEncodingException e) {
            AppMethodBeat.o(123348);
            throw new AssertionError(e);
        }
    }

    /**
     * maxStale is in days: Integer.MAX_VALUE accepts any cached copy however old, while 0 accepts
     * none past its freshness.
     */
    public HttpResp get(String tag, String url, int maxStale) {
        AppMethodBeat.i(123347);
        Request.Builder builder = new Request.Builder();
        builder.url(url);

        CacheControl.Builder cacheControlBuilder = new CacheControl.Builder();
        // noCache makes the cache revalidate with the server even when it holds a fresh copy.
        if (!mSetting.mIsUseCache)
            cacheControlBuilder.noCache();
        if (mSetting.mNoStore)
            cacheControlBuilder.noStore();
        cacheControlBuilder.maxStale(maxStale, TimeUnit.DAYS);
        if (tag != null)
            builder.tag(tag);
        builder.cacheControl(cacheControlBuilder.build());

        HttpOkImpl.addHeader(builder, mSetting);
        Request request = builder.build();
        try {
            Response response = HookOkHttpCall.execute(HttpOkImpl.HttpClient.newCall(request));
            HttpResp resp = AtomToOkUtil.ResponsTOQDHttpResp(response);

            try {
                // Any failure in this check or in the reflective removal below is only logged, and
                // the converted resp is returned as usual.
                String type = MediaType.parse(response.header("Content-Type", "")).type();
                if ("image".equals(type)) {
                    // Image responses are evicted from the okhttp cache and reported as an error
                    Class<?> internalClass = HttpOkImpl.HttpClient.cache().getClass();
                    // Cache.remove(Request) is not public in okhttp3, so it is looked up by
                    // reflection and made accessible.
                    Method remove = internalClass.getDeclaredMethod("remove", Request.class);
                    remove.setAccessible(true);
                    //调用方法
                    remove.invoke(HttpOkImpl.HttpClient.cache(), request);
                    return new HttpResp(false, -20069);
                }
            } catch (Exception e) {
                LogUtil.exception(e);
            }
            return resp;
        } catch (IOException e) {
            LogUtil.exception(e);
            return AtomToOkUtil.IOExceptionTOQDHttpResp(e);
        } catch (Exception e) {
            LogUtil.exception(e);
            return new HttpResp(false, -20001);
        } finally {
            AppMethodBeat.o(123347);
        }
    }

    @Override
    public void run() {
        AppMethodBeat.i(123343);
        // onStart is posted even when no callback was given, because the null check runs on the
        // handler.
        HttpOkImpl.Handler.post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(123336);
                if (mCallback != null)
                    mCallback.onStart();
                AppMethodBeat.o(123336);
            }
        });
        HttpCallback callback = mCallback;
        if (callback != null)
            callback.beforeStart();
        // Lazy loading first tries the cache with unlimited staleness, then refreshes with
        // maxStale 0 unless the network already answered.
        if (mSetting.mIsLazyLoad) {
            final HttpResp resp = get(mTag, mUrl, Integer.MAX_VALUE);
            // True when the response came over the network, for example when the cache had no
            // entry; such a response is final. A cache hit, or a failure with no response, leaves
            // it false, so a second request follows.
            boolean notNext = resp.mResponse != null && resp.mResponse.networkResponse() != null;
            callback = mCallback;
            if (callback != null) {
                if (resp.isSuccess())
                    callback.beforeSuccess(resp);
                HttpOkImpl.Handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(123338);
                        if (mCallback == null) {
                            AppMethodBeat.o(123338);
                            return;
                        }
                        // A cache hit reports onSuccess now and again after the refresh; a failed
                        // first try is reported only if it came from the network.
                        if (resp.isSuccess())
                            mCallback.onSuccess(resp);
                        else if (notNext)
                            mCallback.onError(resp);
                        // The callback is released only after the final response, so the second
                        // pass can still reach it.
                        if (notNext)
                            HttpOkImpl.releaseCallback(OkGetRunnable.this);
                        AppMethodBeat.o(123338);
                    }
                });
            }
            if (notNext) {
                AppMethodBeat.o(123343);
                return;
            }
        }

        // Runs for non-lazy settings, and as the refresh after a cache-served lazy result.
        final HttpResp resp = get(mTag, mUrl, 0);

        callback = mCallback;
        if (callback != null) {
            // beforeSuccess runs on this thread only for successes; failures go straight to the
            // posted onError.
            if (resp.isSuccess())
                callback.beforeSuccess(resp);
            HttpOkImpl.Handler.post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(123340);
                    if (mCallback != null) {
                        if (resp.isSuccess())
                            mCallback.onSuccess(resp);
                        else
                            mCallback.onError(resp);
                        HttpOkImpl.releaseCallback(OkGetRunnable.this);
                    }
                    AppMethodBeat.o(123340);
                }
            });
        }

        AppMethodBeat.o(123343);
    }

    @Override
    public void setNull() {
        mCallback = null;
    }
}
