/*
 * Contract for a configurable HTTP request. Callers set the URL, method, timeouts, headers, cookie
 * and referer, then call execute, which blocks and returns an HttpResponse2. The response gives
 * the status, headers, redirect location and body stream; cancel aborts the request.
 */
package com.tencent.klevin.net.network;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface HttpRequest {

    void cancel();

    void setReadTimeout(int readTimeout);

    void setCookie(String jSessionId);

    void addHeader(String name, String value);

    String getCookie();

    void setConnectTimeout(int connectTimeout);

    void setUserAgent(String userAgent);

    void setUrl(String url);

    void removeHeader(String name);

    void setMethod(String method);

    HttpResponse2 execute() throws IOException;

    void setReferer(String referer);

    Map<String, String> getRequestHeaders();

    /**
     * 网络请求响应
     */
    interface HttpResponse2 {

        /**
         * Gives the redirect target as an absolute URL when the response carries a Location
         * header.
         */
        String getLocation();

        String getHeader(String name);

        InputStream getInputStream() throws IOException;

        int getStatusCode();

        Map<String, List<String>> getHeaders();
    }
}
