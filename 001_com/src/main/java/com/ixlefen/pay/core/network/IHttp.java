package com.ixlefen.pay.core.network;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Requests of the pay module's http layer: the plain forms return the result, the forms with a
 * context and a callback run in the background and report through the callback.
 */
public interface IHttp {

    void download(Context context, String url, String path, HttpCallback callback);

    HttpResp downloadPost(String url, String path);

    HttpResp downloadPost(String url, String path, boolean forceDownload);

    HttpResp get(String url);

    void get(Context context, String url, HttpCallback callback);

    Bitmap getBitmap(String url);

    void getBitmap(Context context, String url, HttpCallback callback);

    boolean isStopDownload();

    HttpResp post(String url, ContentValues params);

    HttpResp post(String url, String data);

    HttpResp post(String url, byte[] data);

    void post(Context context, String url, ContentValues params, HttpCallback callback);

    HttpResp postImage(String url, ContentValues params, String imagePath);

    void stopDownload();
}
