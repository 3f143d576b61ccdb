/*
 * Same shape as BookApiCompletionCallback: a JsonHttpCallback holding a BookApiCompletionListener
 * and a Context set once in the constructor, with native isLogoutHandled, onJsonSuccess and
 * onFailed. Its static block calls vmppro.init three times on first initialization, before any
 * method runs.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class BookApiCompletionRetryCallback extends JsonHttpCallback {
    static {
        vmppro.init(752);
        vmppro.init(751);
        vmppro.init(750);
    }

    /**
     * Package-visible final fields; no Java method shown here reads them, and they cannot be
     * reassigned after construction.
     */
    final BookOperationApi.BookApiCompletionListener listener;
    final Context context;

    BookApiCompletionRetryCallback(BookOperationApi.BookApiCompletionListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected native boolean isLogoutHandled();

    @Override
    public native void onJsonSuccess(JSONObject json, String str, int code);

    @Override
    public native void onFailed(QDHttpResp resp, String str);
}
