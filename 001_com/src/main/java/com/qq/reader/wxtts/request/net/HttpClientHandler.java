/*
 * Picks one concrete client at construction and forwards every call to it unchanged. When
 * okhttp3.OkHttpClient can be loaded, the OkHttp adapter is used; otherwise the HttpURLConnection
 * client is used, so callers work whether or not OkHttp is bundled.
 */
package com.qq.reader.wxtts.request.net;

import com.qq.reader.wxtts.log.Log;
import com.qq.reader.wxtts.play.IPlayProxy;

import java.io.IOException;
import java.util.Map;

/**
 * Desc: 实现OkHttp或HttpUrlConnection请求
 */
public class HttpClientHandler implements HttpClient {

    /**
     * Set once in the constructor and never reassigned here; if it were absent, the methods below
     * would return null, or an empty array for getBytes.
     */
    private HttpClient mClient;

    public HttpClientHandler() {
        // Prefer OkHttp when it is on the classpath
        boolean hasClassOk = false;
        // Only tests that the class loads; a ClassNotFoundException is logged and leaves
        // hasClassOk false, which selects the fallback client.
        try {
            Class.forName("okhttp3.OkHttpClient");
            hasClassOk = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.d(IPlayProxy.class.getSimpleName(), "class not found okHttp");
        }

        // The choice is made once per handler, so later calls cannot switch implementations.
        if (hasClassOk) {
            this.mClient = new OkHttpClientAdapter();
        } else {
            this.mClient = new HttpUrlConnectionClient();
        }
    }

    @Override
    public String get(String url) throws IOException {
        if (mClient != null) {
            return mClient.get(url);
        }
        return null;
    }

    @Override
    public byte[] getBytes(String url) throws IOException {
        if (mClient != null) {
            return mClient.getBytes(url);
        }
        return new byte[0];
    }

    @Override
    public NetTask post(String url, String body, Callback callback) {
        if (mClient != null) {
            return mClient.post(url, body, callback);
        }
        return null;
    }

    @Override
    public NetTask get(String url, Callback callback) {
        if (mClient != null) {
            return mClient.get(url, callback);
        }

        return null;
    }

    @Override
    public NetTask post(String url, String body, Map<String, String> heads, Callback callback) {
        if (mClient != null) {
            return mClient.post(url, body, heads, callback);
        }

        return null;
    }

    @Override
    public NetTask get(String url, Map<String, String> heads, Callback callback) {
        if (mClient != null) {
            return mClient.get(url, heads, callback);
        }

        return null;
    }
}
