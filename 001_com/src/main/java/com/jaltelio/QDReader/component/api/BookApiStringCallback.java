/*
 * Holds a BookApiResultListener and a Context set once in the constructor, for a JsonHttpCallback
 * whose onJsonSuccess and onFailed are native. Its static block calls vmppro.init twice on first
 * initialization, before any handler runs.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class BookApiStringCallback extends JsonHttpCallback {
    static {
        vmppro.init(118);
        vmppro.init(117);
    }

    final BookOperationApi.BookApiResultListener listener;
    final Context context;

    BookApiStringCallback(BookOperationApi.BookApiResultListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public native void onJsonSuccess(JSONObject json, String str, int code);

    @Override
    public native void onFailed(QDHttpResp resp, String str);
}
