/*
 * Implements HttpClient on a single OkHttpClient with 3-second connect and read timeouts. The
 * blocking GETs execute the call through HookOkHttpCall and return the body as text or bytes. The
 * async GET and POST enqueue the call through the same hook, wrap the Call in an OkHttpNetTask for
 * cancellation, and translate OkHttp's callback into the package Callback.
 */
package com.qq.reader.wxtts.request.net;

import androidx.annotation.Nullable;

import com.qq.reader.apm.netmonitor.hook.HookOkHttpCall;
import com.qq.reader.wxtts.log.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Desc: OkHttp请求
 */
class OkHttpClientAdapter implements HttpClient {

    private static final String TAG = "OkHttpClientAdapter";

    /**
     * Shared by every request of this adapter, so all of them use its connection pool and the
     * timeouts set in the constructor.
     */
    private OkHttpClient mOkHttpClient;

    OkHttpClientAdapter() {
        mOkHttpClient = new OkHttpClient();
        // newBuilder copies the default client's settings and changes only the two timeouts to
        // 3000 ms; the rebuilt client replaces the first one.
        mOkHttpClient = mOkHttpClient.newBuilder().connectTimeout(3000, TimeUnit.MILLISECONDS).readTimeout(3000, TimeUnit.MILLISECONDS).build();
    }

    @Override
    public String get(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();

        Call call = mOkHttpClient.newCall(request);
        // Runs the call on the caller's thread through the hook helper; network errors and
        // timeouts arrive as IOException.
        Response response = HookOkHttpCall.execute(call);
        ResponseBody body = response.body();
        // A call that was cancelled meanwhile is reported as an IOException even if a body
        // arrived.
        if (call.isCanceled()) {
            throw new IOException("call is Canceled");
        }
        if (body != null) {
            // string() reads the whole body into memory and closes it. The HTTP status is not
            // checked, so an error page is returned like any other body.
            return body.string();
        } else {
            throw new IOException("response body is null");
        }
    }

    @Override
    public byte[] getBytes(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();

        Call call = mOkHttpClient.newCall(request);
        Response response = HookOkHttpCall.execute(call);
        ResponseBody body = response.body();
        if (call.isCanceled()) {
            throw new IOException("call is Canceled");
        }
        if (body != null) {
            return body.bytes();
        } else {
            throw new IOException("response body is null");
        }
    }

    @Override
    public NetTask post(String url, String body, Callback callback) {
        // Delegates with null headers, which the full overload turns into an empty map.
        return post(url, body, null, callback);
    }


    @Override
    public NetTask post(final String finalUrl, String body, @Nullable Map<String, String> heads, final Callback callback) {

        Log.d(TAG, "POST step 01: " + finalUrl + "callback " + callback + " body:" + body + " heads:" + heads);

        if (callback == null) {
            return null;
        }

        // Headers.of needs a map, so absent headers become an empty one and the request goes out
        // with no extra headers.
        if (heads == null) {
            heads = new HashMap<>();
        }
        // Every POST body is sent as JSON in UTF-8, whatever its actual content.
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody rbody = RequestBody.create(type, body);
        Request request = new Request.Builder()
                .url(finalUrl)
                .headers(Headers.of(heads))
                .post(rbody)
                .build();
        final Call call = mOkHttpClient.newCall(request);
        // The call is wrapped before it is enqueued, so the returned task can cancel it at any
        // point.
        final OkHttpNetTask task = new OkHttpNetTask(call);
        Log.d(TAG, "POST step 02: " + finalUrl + "callback " + callback + " body:" + body + " heads:" + heads.toString() + "||call:" + call + "||client:" + mOkHttpClient);
        HookOkHttpCall.enqueue(call, new okhttp3.Callback() {

            @Override
            public void onFailure(Call tCall, IOException e) {
                Log.d(TAG, "POST onFailure : " + finalUrl);
                // OkHttp's IOException message is passed on unchanged; a timeout after 3000 ms
                // also lands here.
                callback.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(Call tCall, Response response) throws IOException {
                Log.d(TAG, "POST onResponse : " + finalUrl);
                ResponseBody body = response.body();
                // A body is delivered only if the call was not cancelled. Otherwise the body is
                // closed to release its connection, and the failure message says the body is null
                // even when the cause was cancellation.
                if (body != null && !tCall.isCanceled()) {
                    callback.onResponse(task, body.string());
                } else {
                    if (body != null) {
                        body.close();
                    }
                    callback.onFailure("response body is null");
                }
            }
        });

        return task;
    }

    @Override
    public NetTask get(String url, final Callback callback) {
        if (callback == null) {
            return null;
        }
        Request request = new Request.Builder()
                .url(url)
                .build();

        final Call call = mOkHttpClient.newCall(request);
        final OkHttpNetTask task = new OkHttpNetTask(call);
        HookOkHttpCall.enqueue(call, new okhttp3.Callback() {


            @Override
            public void onFailure(Call tCall, IOException e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call tCall, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null && !tCall.isCanceled()) {
                    callback.onResponse(task, body.string());
                } else {
                    if (body != null) {
                        body.close();
                    }
                    callback.onFailure("response body is null");
                }

            }
        });

        return task;
    }

    @Override
    public NetTask get(String url, Map<String, String> heads, final Callback callback) {
        if (callback == null) {
            return null;
        }

        // Same empty-map substitution as in post, because Headers.of needs a map.
        if (heads == null) {
            heads = new HashMap<>();
        }

        Request request = new Request.Builder()
                .url(url)
                .headers(Headers.of(heads))
                .build();

        final Call call = mOkHttpClient.newCall(request);
        final OkHttpNetTask task = new OkHttpNetTask(call);
        HookOkHttpCall.enqueue(call, new okhttp3.Callback() {

            @Override
            public void onFailure(Call tCall, IOException e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call tCall, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null && !tCall.isCanceled()) {
                    callback.onResponse(task, body.string());
                } else {
                    if (body != null) {
                        body.close();
                    }
                    callback.onFailure("response body is null");
                }
            }
        });

        return task;
    }

}
