/*
 * Sends form-encoded POST requests through the shared OkHttp client and converts the reply into an
 * HttpResp. run posts mData to mUrl on the calling thread and reports through HttpCallback.
 * beforeStart and, on success, beforeSuccess are called directly, while onStart and the final
 * onSuccess or onError go to HttpOkImpl.Handler. setNull keeps any still-queued callback from
 * firing.
 */
package com.ixlefen.pay.core.network;

import android.content.ContentValues;

import com.qq.reader.apm.netmonitor.hook.HookOkHttpCall;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.pay.core.utils.LogUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Request;

public class OkPostRunnable implements Runnable, HttpOkImpl.CallBackRelease {
    private ContentValues mData;
    private String mUrl;
    private HttpCallback mCallback;
    private String mTag;
    private Http.Setting mSetting;

    /**
     * Sets only the setting, for callers that invoke post() directly.
     */
    public OkPostRunnable(Http.Setting setting) {
        mSetting = setting;
    }

    public OkPostRunnable(String url, ContentValues contentValues, String tag, HttpCallback callback, Http.Setting setting) {
        mCallback = callback;
        mTag = tag;
        mUrl = url;
        mData = contentValues;
        mSetting = setting;
    }

    /**
     * No exception escapes: an IOException is mapped through AtomToOkUtil, and anything else
     * becomes a failed HttpResp with code -20001.
     */
    public HttpResp post(String tag, String url, ContentValues data, int maxStale) {
        AppMethodBeat.i(123376);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (tag != null)
            builder.tag(tag);

        CacheControl.Builder cacheControlBuilder = new CacheControl.Builder();
        if (!mSetting.mIsUseCache)
            cacheControlBuilder.noCache();
        if (mSetting.mNoStore)
            cacheControlBuilder.noStore();
        // maxStale is counted in days, and run always passes 0.
        cacheControlBuilder.maxStale(maxStale, TimeUnit.DAYS);
        builder.cacheControl(cacheControlBuilder.build());

        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        if (data != null) {
            for (String key : data.keySet()) {
                // Keys and values are added as already encoded, so they are not escaped again; a
                // null value is sent empty, so {a=null} gives "a=".
                formBodyBuilder.addEncoded(key, data.get(key) != null ? data.getAsString(key) : "");
            }
        }
        builder.post(formBodyBuilder.build());

        HttpOkImpl.addHeader(builder, mSetting);

        Request request = builder.build();

        HttpResp resp = null;
        try {
            // Errors thrown by the conversion itself land in the same catch blocks as network
            // errors.
            resp = AtomToOkUtil.ResponsTOQDHttpResp(HookOkHttpCall.execute(HttpOkImpl.HttpClient.newCall(request)));
        } catch (IOException e) {
            LogUtil.exception(e);
            return AtomToOkUtil.IOExceptionTOQDHttpResp(e);
        } catch (Exception e) {
            LogUtil.exception(e);
            return new HttpResp(false, -20001);
        } finally {
            AppMethodBeat.o(123376);
        }
        return resp;
    }

    @Override
    public void run() {
        AppMethodBeat.i(123371);
        if (mCallback != null) {
            HttpOkImpl.Handler.post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(123350);
                    if (mCallback != null)
                        mCallback.onStart();
                    AppMethodBeat.o(123350);
                }
            });
        }
        HttpCallback callback = mCallback;
        if (callback != null)
            callback.beforeStart();
        final HttpResp resp = post(mTag, mUrl, mData, 0);
        // Rereads mCallback, since setNull may have run during the request.
        callback = mCallback;
        if (callback != null) {
            if (resp.isSuccess())
                callback.beforeSuccess(resp);
            HttpOkImpl.Handler.post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(123354);
                    // If setNull ran before this task, the result and releaseCallback are both
                    // dropped.
                    if (mCallback != null) {
                        if (resp.isSuccess())
                            mCallback.onSuccess(resp);
                        else
                            mCallback.onError(resp);
                        HttpOkImpl.releaseCallback(OkPostRunnable.this);
                    }
                    AppMethodBeat.o(123354);
                }
            });
        }
        AppMethodBeat.o(123371);
    }

    @Override
    public void setNull() {
        mCallback = null;
    }
}
