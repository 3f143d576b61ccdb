/*
 * Defines the request surface with the blocking result type left as T. Each overload that takes a
 * tag and a ResultCallback returns nothing and reports through the callback, while the others
 * block and return T. getBitmap has a blocking form returning a Bitmap directly. stopDownload and
 * isStopDownload let a caller cancel a running download and check whether it was cancelled.
 */
package com.jaltelio.QDReader.framework.network.qd;

import android.content.ContentValues;
import android.graphics.Bitmap;

public interface IHttpMethod<T> {

    T get(String url);

    T post(String url);

    T postJson(String url, String body);

    T post(String url, ContentValues map);

    T post(String Url, byte[] body);

    void get(String tag, String url, ResultCallback cb);

    void post(String tag, String Url, ResultCallback cb);

    void post(String tag, String Url, ContentValues contents, ResultCallback cb);

    Bitmap getBitmap(String Url);

    void getBitmap(String tag, String Url, ResultCallback cb);

    T download(String Url, String savePath, boolean append);

    T downloadPost(String Url, ContentValues values, String savePath, boolean append);

    T downloadPost(String Url, String savePath, boolean append);

    void download(String tag, String Url, ContentValues values, String savePath, boolean append, ResultCallback cb);

    void downloadPost(String tag, String Url, ContentValues values, String savePath, boolean append, ResultCallback cb);

    boolean isStopDownload();

    void stopDownload();

    T postImage(String Url, ContentValues values, String savePath);
}
