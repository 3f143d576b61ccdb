package com.jaltelio.QDReader.core.network;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request of OkHttpRequester. Run on a QDThreadPool it calls the callback on the main
 * thread: onStart, then onSuccess or onError (a 401 also reaches onLogin through
 * checkLoginResponse). Cancelled requests deliver nothing.
 */
abstract class BaseHttpRequest implements Runnable, Cancelable {

    final String url;
    final String contextKey;
    final QDHttpCallback callback;
    final RequestFlags flags;

    private volatile Call call;
    private volatile boolean aborted;
    private volatile boolean finished;

    BaseHttpRequest(String url, String contextKey, QDHttpCallback callback, RequestFlags flags) {
        this.url = url;
        this.contextKey = contextKey;
        this.callback = callback;
        this.flags = flags;
    }

    /** The request to send: its URL, body and cache control. */
    abstract Request.Builder buildRequest(String url);

    /** Reads the answer; by default the body as text. */
    QDHttpResp readResponse(Response response) throws IOException {
        return HttpResponseFactory.fromResponse(response);
    }

    /** Whether the answer may come from the HTTP cache. */
    boolean useCache() {
        return flags.allowDiskCache;
    }

    /**
     * Sends the request on the caller's thread. With shouldRetry set, a failed call (no answer)
     * is tried once more.
     */
    QDHttpResp send(String url, int attempt) {
        finished = false;
        try {
            Request.Builder builder = buildRequest(url);
            OkHttpRequester.addCommonHeaders(builder, flags);
            if (!useCache()) {
                builder.cacheControl(CacheControl.FORCE_NETWORK);
            }
            call = OkHttpRequester.okHttpClient.newCall(builder.build());
            Response response = call.execute();
            OkHttpRequester.checkLoginResponse(callback, response, flags.needLogin);
            return readResponse(response);
        } catch (IOException e) {
            if (!aborted && flags.shouldRetry && attempt < 1) {
                return send(url, attempt + 1);
            }
            return HttpResponseFactory.fromException(e);
        } finally {
            finished = true;
        }
    }

    @Override
    public void run() {
        if (aborted) {
            return;
        }
        if (callback != null) {
            OkHttpRequester.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
        }
        final QDHttpResp resp = send(url, 0);
        if (aborted || callback == null) {
            return;
        }
        if (resp.isSuccess()) {
            callback.beforeSuccess(resp);
        }
        OkHttpRequester.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (aborted) {
                    return;
                }
                if (resp.isSuccess()) {
                    callback.onSuccess(resp);
                } else {
                    callback.onError(resp);
                }
            }
        });
    }

    public void abort() {
        aborted = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    @Override
    public void cancel() {
        abort();
    }

    public boolean isFinished() {
        return finished || aborted;
    }
}
