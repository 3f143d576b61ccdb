/*
 * Passes every response through unchanged. When the body has no content encoding other than
 * identity and looks like text, it also hands a decoded copy of the body to the RequestListener2
 * given at construction, together with the request. The body is peeked rather than consumed: the
 * whole stream is pulled into the source's own buffer, and a clone of that buffer is decoded, so
 * later readers still get every byte. Bodies with an unsupported charset, binary-looking bytes or
 * a declared length of zero are not reported, and an OutOfMemoryError while decoding is only
 * logged.
 */
package com.jaltelio.QDReader.component.retrofit;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.common.RequestListener2;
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

import okio.Buffer;
import okio.BufferedSource;

class ResponseBodyLogInterceptor implements Interceptor {
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    /**
     * May be null; the body is then still buffered and checked, but nothing is reported.
     */
    private RequestListener2 responseCallback;

    public ResponseBodyLogInterceptor(RequestListener2 responseCallback) {
        this.responseCallback = responseCallback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        AppMethodBeat.i(140425);
        Request request = chain.request();
        Response response = chain.proceed(request);

        ResponseBody body = response.body();
        // Read before the body is buffered. OkHttp gives -1 when the length is unknown, and -1
        // still passes the non-zero test below, so only an explicit zero skips the callback.
        long contentLength = body.contentLength();
        if (!isEncoded(response.headers())) {
            BufferedSource source = body.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = UTF8_CHARSET;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(UTF8_CHARSET);
                } catch (UnsupportedCharsetException e) {
                    AppMethodBeat.o(140425);
                    return response;
                }
            }
            if (!isPlainText(buffer)) {
                AppMethodBeat.o(140425);
                return response;
            }

            if (contentLength != 0) {
                try {
                    // clone() copies the buffer, so readString does not drain the bytes that the
                    // caller will still read from the body.
                    String body1 = buffer.clone().readString(charset);
                    if (responseCallback != null) {
                        responseCallback.onResponseBody(body1, request);
                    }
                } catch (OutOfMemoryError e) {
                    Logger.e(e.getMessage());
                }
            }
        }
        AppMethodBeat.o(140425);
        return response;
    }

    private boolean isEncoded(Headers headers) {
        AppMethodBeat.i(140426);
        String contentEncoding = headers.get("Content-Encoding");
        // Example: "gzip" gives true and "IDENTITY" gives false, since the compare ignores case;
        // with no header the body counts as not encoded.
        boolean encoded = contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
        AppMethodBeat.o(140426);
        return encoded;
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    static boolean isPlainText(Buffer buffer) throws EOFException {
        AppMethodBeat.i(140428);
        try {
            Buffer prefix = new Buffer();
            // At most 64 bytes are sampled. Sixteen code points of at most 4 bytes each fit in
            // that, so an EOFException below comes from a body that itself ends mid-sequence, not
            // from this cut.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    AppMethodBeat.o(140428);
                    return true;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Line breaks and tabs are control characters but also whitespace, so they pass; a
                // leading NUL byte returns false.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    AppMethodBeat.o(140428);
                    return false;
                }
            }
            AppMethodBeat.o(140428);
            return true;
        } catch (EOFException e) {
            AppMethodBeat.o(140428);
            return false; // Truncated UTF-8 sequence.
        }
    }
}
