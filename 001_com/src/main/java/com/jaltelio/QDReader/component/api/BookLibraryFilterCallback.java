/*
 * A JsonHttpCallback that stores a long userId and a BookLibraryApi.BookLibraryFilterListener at
 * construction, taking no Context, and overrides onJsonSuccess and onFailed with native bodies.
 * The static block calls vmppro.init twice first.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class BookLibraryFilterCallback extends JsonHttpCallback {
    static {
        vmppro.init(167);
        vmppro.init(166);
    }

    final BookLibraryApi.BookLibraryFilterListener listener;
    final long userId;

    BookLibraryFilterCallback(long userId, BookLibraryApi.BookLibraryFilterListener listener) {
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public native void onJsonSuccess(JSONObject json, String str, int code);

    @Override
    public native void onFailed(QDHttpResp resp, String str);
}
