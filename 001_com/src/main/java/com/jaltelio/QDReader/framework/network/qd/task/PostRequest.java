/*
 * Sends HTTP POST requests through the OkHttp client taken from the task's context and turns each
 * reply into a QDHttpResp. Four helpers build different bodies: an url-encoded form, raw bytes, a
 * multipart form with one image file, and JSON. Each helper executes synchronously on the calling
 * thread through HookOkHttpCall. run() is the task entry point. It always takes the form path with
 * the url and params held by the task. beforeStart and beforeSuccess are called on the running
 * thread, while onStart, onSuccess and onError are posted to the context's callback handler.
 */
package com.jaltelio.QDReader.framework.network.qd.task;

import android.content.ContentValues;

import com.jaltelio.QDReader.framework.network.common.AuthInterceptor;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.network.config.HttpClientProvider;
import com.jaltelio.QDReader.network.config.storage.HttpResponses;
import com.jaltelio.QDReader.network.config.error.HttpSetting;
import com.qq.reader.apm.netmonitor.hook.HookOkHttpCall;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PostRequest extends RequestTask {
    /**
     * Form fields sent by run(). Only the second constructor sets them, so a task built with the
     * first constructor posts an empty form.
     */
    private ContentValues params;

    public PostRequest(HttpClientProvider httpClientProvider, HttpSetting options) {
        super(httpClientProvider, options);
    }

    public PostRequest(HttpClientProvider httpClientProvider, String tag, String url, ContentValues params, ResultCallback callback, HttpSetting options) {
        super(httpClientProvider, url, tag, callback, options);
        this.params = params;
    }

    /**
     * Blocks until the reply arrives. An IOException becomes HttpResponses.fromIOException. Any
     * other exception, including one thrown by the response listener, becomes a failed QDHttpResp
     * with code -10001, so this method does not throw.
     */
    public QDHttpResp postForm(String url, ContentValues contentValues) {
        // AppMethodBeat.i and AppMethodBeat.o mark method entry and exit for the trace library,
        // and each return path closes with the same id it opened with.
        AppMethodBeat.i(60053);
        FormBody.Builder builder = new FormBody.Builder();
        if (contentValues != null) {
            for (String key : contentValues.keySet()) {
                // addEncoded sends keys and values as given, so they must already be URL-encoded.
                // A null contentValues yields an empty form body.
                builder.addEncoded(key, contentValues.getAsString(key));
            }
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(builder.build());
        // The tag is attached only when set, and it lets the call be identified later through
        // OkHttp's Request.tag.
        if (this.tag != null) {
            requestBuilder.tag(this.tag);
        }
        Request request = requestBuilder.build();
        try {
            Response response = HookOkHttpCall.execute(this.context.getClient().newCall(request));
            // The listener gets the raw Response and the callback before conversion. It runs here
            // on the calling thread, ahead of any callback dispatch made by run().
            AuthInterceptor authInterceptor = this.responseListener;
            if (authInterceptor != null) {
                authInterceptor.handleResponse(response, this.callback);
            }
            QDHttpResp fromResponse = HttpResponses.fromResponse(response);
            AppMethodBeat.o(60053);
            return fromResponse;
        } catch (IOException e) {
            e.printStackTrace();
            QDHttpResp fromIOException = HttpResponses.fromIOException(e);
            AppMethodBeat.o(60053);
            return fromIOException;
        } catch (Exception e2) {
            e2.printStackTrace();
            QDHttpResp qDHttpResp = new QDHttpResp(false, -10001);
            AppMethodBeat.o(60053);
            return qDHttpResp;
        }
    }

    /**
     * Posts the bytes as application/octet-stream with no tag and no response listener. Only
     * IOException is turned into a response, so other exceptions reach the caller.
     */
    public QDHttpResp postBytes(String url, byte[] bytes) {
        AppMethodBeat.i(60055);
        RequestBody create = RequestBody.create(MediaType.parse("application/octet-stream"), bytes);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(create);
        try {
            QDHttpResp fromResponse = HttpResponses.fromResponse(HookOkHttpCall.execute(this.context.getClient().newCall(builder.build())));
            AppMethodBeat.o(60055);
            return fromResponse;
        } catch (IOException e) {
            e.printStackTrace();
            QDHttpResp fromIOException = HttpResponses.fromIOException(e);
            AppMethodBeat.o(60055);
            return fromIOException;
        }
    }

    public QDHttpResp postMultipart(String url, ContentValues contentValues, String filePath) {
        AppMethodBeat.i(60060);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        if (contentValues != null) {
            for (String key : contentValues.keySet()) {
                // Each field becomes its own form-data part and is added before the file part.
                builder.addFormDataPart(key, contentValues.getAsString(key));
            }
        }
        // The upload part is always named "pic", and the full path is used as its filename. The
        // type is chosen by suffix: "/a/b.JPG" gives image/jpg, while "/a/b.jpeg" or any other
        // ending gives image/png. filePath must be non-null.
        builder.addFormDataPart("pic", filePath, RequestBody.create(MediaType.parse(filePath.toLowerCase().endsWith("jpg") ? "image/jpg" : "image/png"), new File(filePath)));
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(builder.build());
        try {
            QDHttpResp fromResponse = HttpResponses.fromResponse(HookOkHttpCall.execute(this.context.getClient().newCall(requestBuilder.build())));
            AppMethodBeat.o(60060);
            return fromResponse;
        } catch (IOException e) {
            e.printStackTrace();
            QDHttpResp fromIOException = HttpResponses.fromIOException(e);
            AppMethodBeat.o(60060);
            return fromIOException;
        }
    }

    /**
     * Same flow as postBytes, but with an application/json body built from the string.
     */
    public QDHttpResp postJson(String url, String json) {
        AppMethodBeat.i(60057);
        RequestBody create = RequestBody.create(MediaType.parse("application/json"), json);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(create);
        try {
            QDHttpResp fromResponse = HttpResponses.fromResponse(HookOkHttpCall.execute(this.context.getClient().newCall(builder.build())));
            AppMethodBeat.o(60057);
            return fromResponse;
        } catch (IOException e) {
            e.printStackTrace();
            QDHttpResp fromIOException = HttpResponses.fromIOException(e);
            AppMethodBeat.o(60057);
            return fromIOException;
        }
    }

    @Override
    public void run() {
        // Order on the running thread is: post onStart, call beforeStart, block in postForm, call
        // beforeSuccess on success, then post the result. Because onStart is posted rather than
        // called, it may run after beforeStart.
        AppMethodBeat.i(60049);
        if (this.callback != null) {
            this.context.getCallbackHandler().post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(60028);
                    // The field is checked again inside each posted task. If it is null by the
                    // time the task runs, nothing is delivered.
                    if (PostRequest.this.callback != null) {
                        PostRequest.this.callback.onStart();
                    }
                    AppMethodBeat.o(60028);
                }
            });
        }
        if (this.callback != null) {
            this.callback.beforeStart();
        }
        final QDHttpResp postForm = postForm(this.url, this.params);
        if (this.callback != null) {
            // beforeSuccess runs here on the worker thread, before onSuccess is queued. A failed
            // response skips it and is delivered only through onError.
            if (postForm.isSuccess()) {
                this.callback.beforeSuccess(postForm);
            }
            this.context.getCallbackHandler().post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(60033);
                    if (PostRequest.this.callback != null) {
                        if (postForm.isSuccess()) {
                            PostRequest.this.callback.onSuccess(postForm);
                        } else {
                            PostRequest.this.callback.onError(postForm);
                        }
                        // Release happens only after onSuccess or onError returns. A task without
                        // a callback never reaches this call.
                        QDHttpClient.releaseCallback(PostRequest.this);
                    }
                    AppMethodBeat.o(60033);
                }
            });
        }
        AppMethodBeat.o(60049);
    }
}
