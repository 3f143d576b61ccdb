/*
 * A JsonHttpCallback that keeps the filter string and a BookLibraryApi.BookLibraryListListener
 * given to its constructor, with native onJsonSuccess and onFailed. Its static block calls
 * vmppro.init twice on first initialization.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class BookLibraryListCallback extends JsonHttpCallback {
    static {
        vmppro.init(488);
        vmppro.init(487);
    }

    final BookLibraryApi.BookLibraryListListener listener;
    final String filter;

    BookLibraryListCallback(String filter, BookLibraryApi.BookLibraryListListener listener) {
        this.filter = filter;
        this.listener = listener;
    }

    @Override
    public native void onJsonSuccess(JSONObject json, String str, int code);

    @Override
    public native void onFailed(QDHttpResp resp, String str);
}
