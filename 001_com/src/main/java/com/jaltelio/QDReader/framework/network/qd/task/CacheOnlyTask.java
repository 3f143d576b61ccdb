/*
 * Runs one GET and reports the outcome through a ResultCallback. run() posts onStart to the
 * callback handler and calls beforeStart directly. It then calls loadFromCache on the current
 * thread and, on success, calls beforeSuccess on that thread too. Finally it posts onSuccess or
 * onError and then releases the task through QDHttpClient. loadFromCache never throws; every
 * failure becomes a QDHttpResp with a negative code.
 */
package com.jaltelio.QDReader.framework.network.qd.task;

import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.network.config.HttpClientProvider;
import com.jaltelio.QDReader.network.config.error.HttpSetting;
import com.jaltelio.QDReader.network.config.storage.HttpResponses;
import com.qq.reader.apm.netmonitor.hook.HookOkHttpCall;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;

public class CacheOnlyTask extends RequestTask {

    public CacheOnlyTask(HttpClientProvider client, HttpSetting options) {
        super(client, options);
    }

    public QDHttpResp loadFromCache(String url) {
        AppMethodBeat.i(59887);
        CacheControl.Builder cacheControl = new CacheControl.Builder();
        // When the network is not allowed, OkHttp may answer only from its cache; a cache miss
        // then comes back as OkHttp's 504 response instead of a network call.
        if (!options.allowNetwork) {
            cacheControl.onlyIfCached();
        }

        Request request;
        try {
            request = new Request.Builder()
                    .cacheControl(cacheControl.build())
                    .url(url)
                    .tag(tag)
                    .get()
                    .build();
        } catch (IllegalArgumentException e) {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL, which
            // returns -20063 without issuing any call.
            e.printStackTrace();
            QDHttpResp httpResp = new QDHttpResp(false, -20063);
            AppMethodBeat.o(59887);
            return httpResp;
        }

        QDHttpResp httpResp;
        try {
            // The call is synchronous, so this method blocks the calling thread until the response
            // or an exception arrives.
            Response response = HookOkHttpCall.execute(context.getClient().newCall(request));
            httpResp = HttpResponses.fromBitmapStream(url, response);
        } catch (IOException e) {
            // IOExceptions are mapped by HttpResponses, and any other exception becomes -10001.
            e.printStackTrace();
            httpResp = HttpResponses.fromIOException(e);
            AppMethodBeat.o(59887);
            return httpResp;
        } catch (Exception e) {
            e.printStackTrace();
            httpResp = new QDHttpResp(false, -10001);
            AppMethodBeat.o(59887);
            return httpResp;
        }
        AppMethodBeat.o(59887);
        return httpResp;
    }

    @Override
    public void run() {
        AppMethodBeat.i(59883);
        // onStart is posted and so runs on the handler's looper, possibly after beforeStart, which
        // is called directly below.
        context.getCallbackHandler().post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(59840);
                // The field is read into a local because setNull can clear it at any time.
                ResultCallback cb = callback;
                if (cb != null) {
                    cb.onStart();
                }
                AppMethodBeat.o(59840);
            }
        });
        if (callback != null) {
            callback.beforeStart();
        }
        final QDHttpResp result = loadFromCache(url);
        // Without a callback nothing is posted, and the task is not passed to releaseCallback.
        if (callback != null) {
            if (result.isSuccess()) {
                callback.beforeSuccess(result);
            }
            context.getCallbackHandler().post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(59851);
                    if (callback != null) {
                        if (result.isSuccess()) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(result);
                        }
                        // Release happens only after the final callback, and only if the callback
                        // is still set when the runnable executes.
                        QDHttpClient.releaseCallback(CacheOnlyTask.this);
                    }
                    AppMethodBeat.o(59851);
                }
            });
        }
        AppMethodBeat.o(59883);
    }

    public CacheOnlyTask(HttpClientProvider client, String url, String tag, ResultCallback callback, HttpSetting options) {
        super(client, url, tag, callback, options);
    }
}
