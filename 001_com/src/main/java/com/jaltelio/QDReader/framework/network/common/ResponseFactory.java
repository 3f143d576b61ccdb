/*
 * Holds one RequestListener2; ResponseBodyInterceptor reads it on each response and skips
 * notification while it is null.
 */
package com.jaltelio.QDReader.framework.network.common;

public class ResponseFactory {
    private RequestListener2 responseListener;

    public RequestListener2 getResponseListener() {
        return this.responseListener;
    }

    public void setResponseListener(RequestListener2 requestListener2) {
        this.responseListener = requestListener2;
    }
}
