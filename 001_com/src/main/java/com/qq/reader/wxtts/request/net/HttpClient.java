/*
 * Declares the request contract: two blocking GETs that return text or bytes, plus async GET and
 * POST variants that report through a Callback and return a NetTask the caller can cancel.
 */
package com.qq.reader.wxtts.request.net;

import java.io.IOException;
import java.util.Map;

public interface HttpClient {

    String get(String url) throws IOException;


    byte[] getBytes(String url) throws IOException;

    NetTask post(String url, String body, Callback callback);

    NetTask get(String url, Callback callback);

    NetTask post(String url, String body, Map<String, String> heads, Callback callback);

    NetTask get(String url, Map<String, String> heads, Callback callback);

    interface Callback {

        void onResponse(NetTask task, String response);

        void onFailure(String error);

    }

}
