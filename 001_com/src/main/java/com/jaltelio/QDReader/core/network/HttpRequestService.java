package com.jaltelio.QDReader.core.network;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * The transport behind QDHttp: each QDHttp call is handed on to one of these methods.
 * OkHttpRequester implements it.
 */
public interface HttpRequestService {
    void getAsync(Context context, String url, QDHttpCallback callback);

    QDHttpResp getSync(String url);

    void postAsync(Context context, String url, ArrayList<NameValuePair> params, QDHttpCallback callback);

    QDHttpResp postSync(String url, ArrayList<NameValuePair> params);

    QDHttpResp requestSync(String url, String postData);

    QDHttpResp requestSyncCacheable(String url, String postData, boolean isDebug);

    void requestAsync(Context context, String url, String postData, QDHttpCallback callback);

    void cancel();

    boolean isFinished();

    void getAsyncSimple(Context context, String url, QDHttpCallback callback);

    QDHttpResp postBytes(String url, byte[] bytes);

    QDHttpResp postJson(String url, String json);

    QDHttpResp uploadImage(String url, ArrayList<NameValuePair> params, String imagePath);
}
