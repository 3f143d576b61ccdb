/*
 * Implements HttpRequest on top of OkHttp. Setters collect the URL, method, header map and body
 * text in fields; execute turns them into an OkHttp Request, runs it through HttpClient2.newCall,
 * and wraps the Response in ResponseImpl. The stored Call is what links execute to cancel.
 * ResponseImpl copies the response headers once when it is built and serves header lookups,
 * redirect location, status code and body stream from the wrapped Response.
 */
package com.tencent.klevin.net.network;

import android.text.TextUtils;

import com.tencent.klevin.base.http.HttpClient2;
import com.tencent.klevin.download.util.CommonUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

final class HttpRequestImpl implements HttpRequest {

    private String method;
    private String url;
    /**
     * Holds one value per header name, so a later put for the same name (for example a second
     * setCookie) replaces the earlier value.
     */
    private final Map<String, String> headers;
    private int connectTimeout;
    private int readTimeout;
    private String userAgent;
    /**
     * Null until execute runs, so calling cancel before the first execute does nothing.
     */
    private Call call;

    HttpRequestImpl() {
        AppMethodBeat.i(80500);
        headers = new HashMap<>();
        connectTimeout = -1;
        readTimeout = -1;
        // GET is the default verb until setMethod is given a non-empty string.
        method = "GET";
        AppMethodBeat.o(80500);
    }

    @Override
    public void cancel() {
        AppMethodBeat.i(80547);
        if (call != null) {
            call.cancel();
        }
        AppMethodBeat.o(80547);
    }

    @Override
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    @Override
    public void setCookie(String cookie) {
        AppMethodBeat.i(80513);
        // A null or empty cookie is ignored and leaves any earlier Cookie header in place;
        // removeHeader("Cookie") is the way to drop it.
        if (!TextUtils.isEmpty(cookie)) {
            headers.put("Cookie", cookie);
        }
        AppMethodBeat.o(80513);
    }

    @Override
    public void addHeader(String name, String value) {
        AppMethodBeat.i(80506);
        // Both parts must be non-empty, so an empty value cannot be used to clear a header.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            headers.put(name, value);
        }
        AppMethodBeat.o(80506);
    }

    @Override
    public String getCookie() {
        AppMethodBeat.i(80516);
        String cookie = headers.get("Cookie");
        AppMethodBeat.o(80516);
        return cookie;
    }

    @Override
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    @Override
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void removeHeader(String name) {
        AppMethodBeat.i(80510);
        headers.remove(name);
        AppMethodBeat.o(80510);
    }

    @Override
    public void setMethod(String method) {
        AppMethodBeat.i(80536);
        // An empty method keeps the current one instead of clearing it.
        if (!TextUtils.isEmpty(method)) {
            this.method  = method;
        }
        AppMethodBeat.o(80536);
    }

    /**
     * Only an exact "POST" or "HEAD" changes the verb. POST sends the text given to setUserAgent,
     * which holds the task's post data (its POST_DATA column), as its body. Each call replaces the
     * stored call that cancel() uses.
     */
    @Override
    public HttpResponse2 execute() throws IOException {
        AppMethodBeat.i(80545);
        Request.Builder builder = new Request.Builder();
        // Headers.of rejects null names or values. All three writers to the map (addHeader,
        // setCookie, setReferer) store only non-empty strings, so building the headers cannot fail
        // on that account. The map is read at this moment, so header changes made after execute do
        // not affect this call.
        builder.url(url).headers(Headers.of(headers));
        if ("POST".equals(method)) {
            // The body has no content type, and a null body text is sent as an empty body.
            builder.post(RequestBody.create(null, userAgent == null ? "" : userAgent));
        } else if ("HEAD".equals(method)) {
            builder.head();
        } else {
            builder.get();
        }
        // The call is stored before its blocking execute starts, so cancel() can reach it while
        // the request is in flight.
        call = HttpClient2.newCall(builder.build());
        // The request URL is kept with the response so getLocation can resolve a relative Location
        // header against it.
        HttpResponse2 response = new ResponseImpl(url, call.execute());
        AppMethodBeat.o(80545);
        return response;
    }

    @Override
    public void setReferer(String referer) {
        AppMethodBeat.i(80522);
        if (!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }
        AppMethodBeat.o(80522);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        AppMethodBeat.i(80532);
        // Returns a copy, so changes the caller makes do not alter the headers this request will
        // send.
        HashMap<String, String> map = new HashMap<>(headers);
        AppMethodBeat.o(80532);
        return map;
    }

    /**
     * Adapts an OkHttp Response to HttpResponse2. The header map is filled once in the constructor
     * and not re-read from the Response afterwards.
     */
    private static class ResponseImpl implements HttpResponse2 {

        private final Response response;
        private final String requestUrl;
        private final Map<String, List<String>> responseHeaders;

        ResponseImpl(String requestUrl, Response response) {
            AppMethodBeat.i(80456);
            responseHeaders = new HashMap<>();
            this.requestUrl = requestUrl;
            this.response = response;
            // toMultimap keys header names in lower case, which is why getHeader lower-cases the
            // name before looking it up.
            responseHeaders.putAll(response.headers().toMultimap());
            AppMethodBeat.o(80456);
        }

        @Override
        public String getLocation() {
            AppMethodBeat.i(80473);
            // When there is no Location header, getHeader returns null and that null is what
            // resolveUrl receives.
            String location = CommonUtils.resolveUrl(requestUrl, getHeader("Location"));
            AppMethodBeat.o(80473);
            return location;
        }

        @Override
        public String getHeader(String name) {
            AppMethodBeat.i(80470);
            String headerValue = null;
            // The name must not be null. Mixed-case names work because the lookup is lower-cased,
            // so "Content-Length" finds "content-length".
            List<String> headerValues = responseHeaders.get(name.toLowerCase());
            if (headerValues != null && !headerValues.isEmpty()) {
                // 取第一个值
                headerValue = headerValues.get(0);
            }
            AppMethodBeat.o(80470);
            return headerValue;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            AppMethodBeat.i(80462);
            // A missing body is reported as an IOException, so callers handle it like any other
            // read failure instead of a NullPointerException.
            if (response.body() == null) {
                IOException ioException = new IOException("body is empty");
                AppMethodBeat.o(80462);
                throw ioException;
            }
            InputStream inputStream = response.body().byteStream();
            AppMethodBeat.o(80462);
            return inputStream;
        }

        @Override
        public int getStatusCode() {
            AppMethodBeat.i(80459);
            int statusCode = response.code();
            AppMethodBeat.o(80459);
            return statusCode;
        }

        @Override
        public Map<String, List<String>> getHeaders() {
            // Returns the internal map itself, not a copy, so edits made by the caller show up in
            // later getHeader calls.
            return responseHeaders;
        }
    }
}
