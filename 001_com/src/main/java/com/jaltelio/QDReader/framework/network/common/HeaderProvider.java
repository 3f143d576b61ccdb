/*
 * Returns header name and value pairs for one request, given its URL, method and body.
 */
package com.jaltelio.QDReader.framework.network.common;

import java.util.Map;

import okhttp3.RequestBody;

public interface HeaderProvider {
    Map<String, String> getHeaders(String url, String method, RequestBody requestBody);
}
