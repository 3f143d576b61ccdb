package com.jaltelio.QDReader.core.network;

import okhttp3.Request;

/** A GET whose text answer goes to the callback (QDHttp.get) or back to the caller (QDHttp.request). */
class GetRequest extends BaseHttpRequest {

    GetRequest(String url, String contextKey, QDHttpCallback callback, RequestFlags flags) {
        super(url, contextKey, callback, flags);
    }

    GetRequest(RequestFlags flags) {
        this(null, null, null, flags);
    }

    QDHttpResp execute(String contextKey, String url, int attempt) {
        return send(url, attempt);
    }

    @Override
    Request.Builder buildRequest(String url) {
        return new Request.Builder().url(url).get();
    }
}
