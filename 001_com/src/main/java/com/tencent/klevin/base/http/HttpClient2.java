package com.tencent.klevin.base.http;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The SDK's one HTTP client (OkHttp with its default settings), shared by the downloader's
 * requests and the log uploads.
 */
public final class HttpClient2 {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private HttpClient2() {
    }

    public static Call newCall(Request request) {
        return CLIENT.newCall(request);
    }
}
