package com.ixlefen.ywlogin.authflow;

import android.content.ContentValues;

import okhttp3.Request;

/**
 * The RequestPreparer the sign-in flow uses: it stamps each request with the server's current time
 * (local time corrected by the offset learnt from the last response's Date header) and the
 * request's kind. It adds no credentials: signing a user in is up to the sign-in service's answer.
 */
public class TimestampRequestPreparer implements RequestPreparer {

    static final String HEADER_TIMESTAMP = "timestamp";
    static final String HEADER_METHOD = "X-Request-Method";

    private volatile long serverTimeOffset;

    @Override
    public void prepareRequest(boolean localMethod, Request.Builder request, String measured, ContentValues result) {
        if (request == null) {
            return;
        }
        request.header(HEADER_TIMESTAMP, String.valueOf(System.currentTimeMillis() + serverTimeOffset));
        request.header(HEADER_METHOD, localMethod ? "POST" : "GET");
    }

    /** The server's clock minus the local clock, in milliseconds. */
    @Override
    public void setTimeout(long timeout) {
        this.serverTimeOffset = timeout;
    }

    public long getServerTimeOffset() {
        return serverTimeOffset;
    }
}
