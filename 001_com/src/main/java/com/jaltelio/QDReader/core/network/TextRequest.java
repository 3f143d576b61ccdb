package com.jaltelio.QDReader.core.network;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request with an optional url-encoded POST body (QDHttp.requestSyncPost/requestSyncCached/
 * requestAsyncWithFlags): GET without postData. It may be answered from the HTTP cache when the
 * caller asked for a cached request (isDebug), or when memory caching is on and no refresh is
 * forced.
 */
class TextRequest extends BaseHttpRequest {

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    private final String postData;

    TextRequest(String url, String postData, RequestFlags flags) {
        this(url, postData, null, flags);
    }

    TextRequest(String url, String postData, QDHttpCallback callback, RequestFlags flags) {
        super(url, null, callback, flags);
        this.postData = postData;
    }

    QDHttpResp execute() {
        return send(url, 0);
    }

    @Override
    boolean useCache() {
        return flags.isDebug || (flags.useMemoryCache && !flags.forceRefresh);
    }

    @Override
    Request.Builder buildRequest(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        if (postData != null) {
            builder.post(RequestBody.create(FORM, postData));
        }
        return builder;
    }
}
