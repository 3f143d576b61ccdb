/*
 * Lets the login flow adjust an OkHttp Request.Builder before it is sent, and set a timeout
 * separately.
 */
package com.ixlefen.ywlogin.authflow;

import android.content.ContentValues;

import okhttp3.Request;

/**
 * Prepares OkHttp requests.
 */
public interface RequestPreparer {

    void prepareRequest(boolean localMethod, Request.Builder request, String measured, ContentValues result);

    void setTimeout(long timeout);
}
