/*
 * Receives a response body already decoded to a String, together with the request that produced
 * it.
 */
package com.jaltelio.QDReader.framework.network.common;

import okhttp3.Request;

public interface RequestListener2 {
    void onResponseBody(String body, Request request);
}
