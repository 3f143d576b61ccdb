package com.qq.reader.abtest_sdk.network;

import java.util.Map;

/**
 * Sends the A/B-test SDK's requests through the host app's own http client; the answer's JSON
 * body goes to the callback.
 */
public interface IRequest {

    void sendRequest(String requestMethod, String url, Map<String, String> headers, byte[] body, BaseRequestListener callback);
}
