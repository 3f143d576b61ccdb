// Stand-in for the Klevin ad SDK's request settings (not served; an ad service, not rebuilt): the
// priority its own HTTP queue gives a request. This build sends the SDK's requests through
// HttpClient2, a plain OkHttp client without a priority queue, so a priority changes nothing.
package com.tencent.klevin.core.http;

import okhttp3.Request;

public final class HttpRequestConfig {

    private HttpRequestConfig() {
    }

    public static void setPriority(Request request, int priority) {
        // HttpClient2 runs requests in the order they are enqueued.
    }
}
