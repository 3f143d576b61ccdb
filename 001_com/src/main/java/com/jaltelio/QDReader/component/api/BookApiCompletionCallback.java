/*
 * Holds a BookOperationApi.BookApiCompletionListener and a Context, both fixed at construction,
 * for a JsonHttpCallback whose isLogoutHandled, onJsonSuccess and onFailed bodies are native. The
 * static block calls vmppro.init three times when the class is first initialized, so these calls
 * finish before any method here can run.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class BookApiCompletionCallback extends JsonHttpCallback {
    static {
        vmppro.init(815);
        vmppro.init(814);
        vmppro.init(813);
    }

    final BookOperationApi.BookApiCompletionListener listener;
    final Context context;

    BookApiCompletionCallback(BookOperationApi.BookApiCompletionListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Unlike BookApiJsonCallback, this class overrides isLogoutHandled as well as the two response
     * handlers.
     */
    @Override
    protected native boolean isLogoutHandled();

    @Override
    public native void onJsonSuccess(JSONObject json, String str, int code);

    @Override
    public native void onFailed(QDHttpResp resp, String str);
}
