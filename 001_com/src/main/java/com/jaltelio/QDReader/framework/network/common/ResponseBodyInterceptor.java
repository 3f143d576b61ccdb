/*
 * OkHttp interceptor that lets the ResponseFactory's listener see each plain-text response body as
 * a String without consuming it. It buffers the whole body, skips encoded or binary-looking
 * bodies, decodes the rest in the declared charset (UTF-8 when none is given), and returns the
 * original response so later readers still get the full body.
 */
package com.jaltelio.QDReader.framework.network.common;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseBodyInterceptor implements Interceptor {
    private static final Charset UTF8_CHARSET;
    private ResponseFactory responseFactory;

    static {
        AppMethodBeat.i(59506);
        UTF8_CHARSET = Charset.forName("UTF-8");
        AppMethodBeat.o(59506);
    }

    public ResponseBodyInterceptor(ResponseFactory responseFactory) {
        this.responseFactory = responseFactory;
    }

    /**
     * Any Content-Encoding other than identity, such as gzip, counts as encoded; a missing header
     * does not.
     */
    private boolean isEncoded(Headers headers) {
        AppMethodBeat.i(59493);
        String contentEncoding = headers.get("Content-Encoding");
        boolean encoded = (contentEncoding == null || contentEncoding.equalsIgnoreCase("identity")) ? false : true;
        AppMethodBeat.o(59493);
        return encoded;
    }

    // Looks at up to 16 code points of the first 64 bytes for control characters.
    static boolean isPlainText(okio.Buffer buffer) throws EOFException {
        AppMethodBeat.i(59499);
        try {
            long byteCount;
            okio.Buffer prefix = new okio.Buffer();
            // Example: a 10-byte body copies 10 bytes and a 1 KB body copies 64; copyTo leaves the
            // source buffer untouched.
            if (buffer.size() < 64) {
                byteCount = buffer.size();
            } else {
                byteCount = (long) 64;
            }
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                // A multi-byte code point cut off at the 64-byte limit raises EOFException, which
                // the catch below treats as not plain text.
                int c0 = prefix.readUtf8CodePoint();
                // Tab and newline are control characters but also whitespace, so they pass; NUL or
                // other control characters mark the body as binary.
                if (Character.isISOControl(c0) && !Character.isWhitespace(c0)) {
                    AppMethodBeat.o(59499);
                    return false;
                }
            }
            AppMethodBeat.o(59499);
            boolean z = true;
            return z;
        } catch (EOFException e) {
            AppMethodBeat.o(59499);
            return false;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        AppMethodBeat.i(59487);
        // A null chain yields null instead of a response.
        if (chain == null) {
            AppMethodBeat.o(59487);
            return null;
        }
        Charset forName;
        Request request = chain.request();
        Response proceed = chain.proceed(request);
        ResponseBody body = proceed.body();
        // contentLength is -1 when unknown; only an exact 0 skips the listener below.
        long contentLength = body.contentLength();
        if (!isEncoded(proceed.headers())) {
            okio.BufferedSource source = body.source();
            // Requesting Long.MAX_VALUE bytes pulls the whole body into memory; the bytes stay in
            // the source's buffer for the next reader.
            source.request(Long.MAX_VALUE);
            okio.Buffer buffer = source.buffer();
            Charset charset = UTF8_CHARSET;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                try {
                    // An unsupported declared charset returns the response without notifying the
                    // listener.
                    charset = contentType.charset(charset);
                } catch (UnsupportedCharsetException e) {
                    AppMethodBeat.o(59487);
                    return proceed;
                }
            }
            forName = charset;
            if (!isPlainText(buffer)) {
                AppMethodBeat.o(59487);
                return proceed;
            } else if (contentLength != 0) {
                try {
                    // clone() decodes a copy so the buffered bytes remain for whoever reads the
                    // body later; a body too large to copy is silently dropped by the
                    // OutOfMemoryError catch.
                    String bodyString = buffer.clone().readString(forName);
                    if (this.responseFactory.getResponseListener() != null) {
                        this.responseFactory.getResponseListener().onResponseBody(bodyString, request);
                    }
                } catch (OutOfMemoryError e2) {
                }
            }
        }
        AppMethodBeat.o(59487);
        return proceed;
    }
}
