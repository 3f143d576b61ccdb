/*
 * Maps a Throwable from a network call to a NetException that carries a numeric code and a short
 * message. The checks run in order, and the first matching type decides the code. HTTP errors give
 * 1003, JSON parsing 1001, connection failures 1002, TLS handshake failures 1005 and unknown hosts
 * 1006. Anything else, including null, falls through to 1000, so the result is never null.
 */
package com.ixlefen.vodupload.exception;

import com.google.gson.JsonParseException;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionHandler {
    /**
     * The original throwable becomes the cause, and message is a public field separate from
     * Throwable's own detail message. Read it through getMsg, not getMessage.
     */
    public static class NetException extends Exception {
        public String message;
        public int code;

        public NetException(Throwable cause, int code) {
            super(cause);
            this.code = code;
        }

        public String getMsg() {
            return message;
        }
    }

    public static NetException toNetException(Throwable e) {
        AppMethodBeat.i(42998);
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            NetException ex = new NetException(e, 1003);
            httpException.code();
            ex.message = "网络错误";
            AppMethodBeat.o(42998);
            return ex;
        }

        // This covers both Gson's and org.json's parse exceptions, so either parser's failures map
        // to code 1001.
        if (e instanceof JsonParseException || e instanceof JSONException) {
            NetException ne = new NetException(e, 1001);
            ne.message = "解析错误";
            AppMethodBeat.o(42998);
            return ne;
        }

        if (e instanceof ConnectException) {
            NetException ne = new NetException(e, 1002);
            ne.message = "连接失败";
            AppMethodBeat.o(42998);
            return ne;
        }

        if (e instanceof SSLHandshakeException) {
            NetException ne = new NetException(e, 1005);
            ne.message = "证书验证失败";
            AppMethodBeat.o(42998);
            return ne;
        }

        if (e instanceof UnknownHostException) {
            NetException ne = new NetException(e, 1006);
            ne.message = "无网络连接";
            AppMethodBeat.o(42998);
            return ne;
        }

        // Fallback for every unmatched type. For example, a SocketTimeoutException gets code 1000
        // with the unknown-error message.
        NetException ne = new NetException(e, 1000);
        ne.message = "未知错误";
        AppMethodBeat.o(42998);
        return ne;
    }
}
