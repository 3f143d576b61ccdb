/*
 * Same shape as BookApiJsonCallback: a JsonHttpCallback holding a BookApiJsonListener and a
 * Context fixed at construction, with native onJsonSuccess and onFailed. Its static block calls
 * vmppro.init twice on first initialization, before either handler can run.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class BookApiJsonRetryCallback extends JsonHttpCallback {
    static {
        vmppro.init(497);
        vmppro.init(496);
    }

    final BookOperationApi.BookApiJsonListener listener;
    final Context context;

    BookApiJsonRetryCallback(BookOperationApi.BookApiJsonListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public native void onJsonSuccess(JSONObject json, String str, int code);

    @Override
    public native void onFailed(QDHttpResp resp, String str);
}
