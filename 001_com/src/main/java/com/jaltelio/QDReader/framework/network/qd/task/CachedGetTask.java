/*
 * Performs a GET that OkHttp may serve from its cache, optionally after a cache-first pass. With
 * cacheFirst, run() first accepts a cached copy of any age. If that answer involved the network,
 * the task ends there. Otherwise a second request with no staleness allowance follows, so a caller
 * can receive onSuccess twice: once from the cache and once fresh. fetchWithStale builds the cache
 * directives from HttpSetting and turns every outcome, including exceptions, into a QDHttpResp.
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
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public class CachedGetTask extends RequestTask {
    public CachedGetTask(HttpClientProvider client, HttpSetting options) {
        super(client, options);
    }

    public CachedGetTask(HttpClientProvider client, String url, String tag, ResultCallback callback, HttpSetting options) {
        super(client, url, tag, callback, options);
    }

    /**
     * time is the staleness allowed, in days. Integer.MAX_VALUE accepts any cached copy, while 0
     * accepts only a fresh one.
     */
    public QDHttpResp fetchWithStale(String tag, String url, int time) {
        AppMethodBeat.i(60021);
        Request.Builder request = new Request.Builder();
        request.url(url);

        CacheControl.Builder builder = new CacheControl.Builder();
        // With useCache off, noCache makes OkHttp validate a cached entry with the server before
        // using it.
        if (!options.useCache) {
            builder.noCache();
        }
        if (options.noStore) {
            builder.noStore();
        }

        builder.maxStale(time, TimeUnit.DAYS);
        // A null tag leaves the request untagged.
        if (tag != null) {
            request.tag(tag);
        }
        request.cacheControl(builder.build());

        Request req = request.build();

        QDHttpResp result;
        try {
            Response response = HookOkHttpCall.execute(context.getClient().newCall(req));
            // The listener sees the raw response before it is mapped into a QDHttpResp.
            if (responseListener != null) {
                responseListener.handleResponse(response, callback);
            }
            result = HttpResponses.fromResponse(response);

            // an image response is evicted from the cache and reported as an error
            try {
                // A Content-Type that parses to null skips the check, and the mapped response is
                // kept.
                MediaType type = MediaType.parse(response.header("Content-Type", ""));
                if (type != null && "image".equals(type.type())) {
                    Cache cache = context.getClient().cache();
                    // Cache.remove is not public, so it is reached by reflection. If reflection
                    // fails, the exception is printed and the mapped response stands.
                    Method remove = cache.getClass().getDeclaredMethod("remove", Request.class);
                    remove.setAccessible(true);
                    remove.invoke(cache, req);
                    // The mapped response is replaced by failure code -10014.
                    result = new QDHttpResp(false, -10014);
                    AppMethodBeat.o(60021);
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = HttpResponses.fromIOException(e);
            AppMethodBeat.o(60021);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            result = new QDHttpResp(false, -10001);
            AppMethodBeat.o(60021);
            return result;
        }
        AppMethodBeat.o(60021);
        return result;
    }

    @Override
    public void run() {
        AppMethodBeat.i(60016);
        context.getCallbackHandler().post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(59982);
                ResultCallback cb = callback;
                if (cb != null) {
                    cb.onStart();
                }
                AppMethodBeat.o(59982);
            }
        });
        if (callback != null) {
            callback.beforeStart();
        }
        if (options.cacheFirst) {
            final QDHttpResp result = fetchWithStale(tag, url, Integer.MAX_VALUE);
            // fromNetwork is true whenever OkHttp contacted the server, including a revalidation,
            // and false for a pure cache hit.
            boolean fromNetwork = result.getResponse() != null && result.getResponse().networkResponse() != null;
            if (callback != null) {
                if (result.isSuccess()) {
                    callback.beforeSuccess(result);
                }
                context.getCallbackHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(59988);
                        if (callback != null) {
                            if (result.isSuccess()) {
                                callback.onSuccess(result);
                            } else if (fromNetwork) {
                                callback.onError(result);
                            }
                            // The task is released here only when no second request follows.
                            if (fromNetwork) {
                                QDHttpClient.releaseCallback(CachedGetTask.this);
                            }
                        }
                        AppMethodBeat.o(59988);
                    }
                });
            }
            // Any network-backed answer ends the task. A cache-only answer falls through to a
            // fresh fetch.
            if (fromNetwork) {
                AppMethodBeat.o(60016);
                return;
            }
        }
        // Reached either without cacheFirst or after a cache-only first answer.
        final QDHttpResp result = fetchWithStale(tag, url, 0);
        if (callback != null) {
            if (result.isSuccess()) {
                callback.beforeSuccess(result);
            }
            context.getCallbackHandler().post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(59997);
                    if (callback != null) {
                        if (result.isSuccess()) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(result);
                        }
                        QDHttpClient.releaseCallback(CachedGetTask.this);
                    }
                    AppMethodBeat.o(59997);
                }
            });
        }
        AppMethodBeat.o(60016);
    }
}
