/*
 * Fetches an image URL through the shared HttpOkImpl.HttpClient and hands the HttpResp to an
 * optional HttpCallback. run() posts onStart to the main thread, then submits the fetch to a
 * ThreadPool executor picked by the Setting's priority. The worker calls beforeStart, runs
 * getBitmap and calls beforeSuccess on success. It then posts onSuccess or onError back to the
 * main thread, followed by HttpOkImpl.releaseCallback. setNull clears mCallback, and each stage
 * re-reads the field, so a cleared callback stops the stages that follow.
 */
package com.ixlefen.pay.core.network;

import com.qq.reader.apm.netmonitor.hook.HookOkHttpCall;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.pay.core.utils.LogUtil;

import app.thread.ThreadPool;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Request;

public class OkBitmapRunnable implements Runnable, HttpOkImpl.CallBackRelease {
    private HttpCallback mCallback;
    private Http.Setting mSetting;
    private String mTag;
    private String mUrl;

    /**
     * With no callback, run() still fetches but discards the result; callers that want it call
     * getBitmap directly.
     */
    public OkBitmapRunnable(String url, Http.Setting setting) {
        this(url, (String) null, (HttpCallback) null, setting);
    }

    public HttpResp getBitmap() {
        AppMethodBeat.i(123305);
        try {
            // An empty CacheControl.Builder yields cache control with no directives.
            CacheControl.Builder builder = new CacheControl.Builder();
            Request request = new Request.Builder().cacheControl(builder.build()).url(this.mUrl).tag(this.mTag).get().build();
            try {
                // Executes synchronously on the calling thread, blocking until the response
                // arrives or an IOException is thrown.
                HttpResp resp = AtomToOkUtil.ResponsTOBitmap(this.mUrl, HookOkHttpCall.execute(HttpOkImpl.HttpClient.newCall(request)));
                AppMethodBeat.o(123305);
                return resp;
            } catch (IOException e) {
                LogUtil.exception(e);
                HttpResp errorResp = AtomToOkUtil.IOExceptionTOQDHttpResp(e);
                AppMethodBeat.o(123305);
                return errorResp;
            } catch (Exception e2) {
                LogUtil.exception(e2);
                // Any other exception from the call or the conversion becomes -20001,
                // ERROR_UNKNOWN.
                HttpResp errorResp = new HttpResp(false, -20001);
                AppMethodBeat.o(123305);
                return errorResp;
            }
        }  catch (IllegalArgumentException e4) {
            LogUtil.exception(e4);
            HttpResp errorResp = new HttpResp(false, -20063);
            AppMethodBeat.o(123305);
            return errorResp;
        }
    }

    @Override
    public void run() {
        AppMethodBeat.i(123299);
        // Skips the onStart post when there is no callback. The posted task checks again in case
        // setNull ran in between.
        if (this.mCallback != null) {
            HttpOkImpl.Handler.post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(123291);
                    if (OkBitmapRunnable.this.mCallback != null) {
                        OkBitmapRunnable.this.mCallback.onStart();
                    }
                    AppMethodBeat.o(123291);
                }
            });
        }
        ThreadPool.getExecutor(this.mSetting.mPriority).submit(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(123297);
                // Reads the field into a local, so the null check and the call use one reference
                // even if setNull runs on another thread.
                HttpCallback startCallback = OkBitmapRunnable.this.mCallback;
                if (startCallback != null) {
                    startCallback.beforeStart();
                }
                final HttpResp resp = OkBitmapRunnable.this.getBitmap();
                HttpCallback resultCallback = OkBitmapRunnable.this.mCallback;
                if (resultCallback != null) {
                    // beforeSuccess runs on the worker thread, before the result is posted to the
                    // main thread.
                    if (resp.isSuccess()) {
                        resultCallback.beforeSuccess(resp);
                    }
                    HttpOkImpl.Handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(123296);
                            if (OkBitmapRunnable.this.mCallback != null) {
                                if (resp.isSuccess()) {
                                    OkBitmapRunnable.this.mCallback.onSuccess(resp);
                                } else {
                                    OkBitmapRunnable.this.mCallback.onError(resp);
                                }
                                // Releases the callback only after delivery, and only when it was
                                // still set; a callback already cleared by setNull is neither
                                // delivered nor released here.
                                HttpOkImpl.releaseCallback(OkBitmapRunnable.this);
                            }
                            AppMethodBeat.o(123296);
                        }
                    });
                }
                AppMethodBeat.o(123297);
            }
        });
        AppMethodBeat.o(123299);
    }

    @Override
    public void setNull() {
        this.mCallback = null;
    }

    public OkBitmapRunnable(String url, String tag, HttpCallback callback, Http.Setting setting) {
        this.mCallback = callback;
        this.mTag = tag;
        this.mUrl = url;
        this.mSetting = setting;
    }
}
