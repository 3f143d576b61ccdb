package com.ixlefen.pay.core.network;

import okhttp3.Response;

/**
 * Result of one request of the pay module's http layer: whether it succeeded, the error code
 * (see ErrorCode), the http status, the body text and the time it took (-1 when not measured).
 * mResponse is the OkHttp response it came from, when there was one.
 */
public class HttpResp {

    public Response mResponse;

    private final boolean success;
    private final int errorCode;
    private final int httpCode;
    private final String data;
    private final long elapsedTime;

    public HttpResp(boolean success, int errorCode) {
        this(success, errorCode, 0, null, -1L);
    }

    public HttpResp(boolean success, int errorCode, int httpCode, String data, long elapsedTime) {
        this.success = success;
        this.errorCode = errorCode;
        this.httpCode = httpCode;
        this.data = data;
        this.elapsedTime = elapsedTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getData() {
        return data;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }
}
