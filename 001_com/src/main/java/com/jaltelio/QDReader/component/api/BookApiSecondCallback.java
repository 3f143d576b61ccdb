/*
 * A JsonHttpCallback holding a BookOperationApi.BookApiResultListener, whose onError also takes an
 * int code, and a Context, both fixed at construction. onJsonSuccess and onFailed are native, and
 * the static block calls vmppro.init twice first.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class BookApiSecondCallback extends JsonHttpCallback {
    static {
        vmppro.init(301);
        vmppro.init(300);
    }

    final BookOperationApi.BookApiResultListener listener;
    final Context context;

    BookApiSecondCallback(BookOperationApi.BookApiResultListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public native void onJsonSuccess(JSONObject json, String str, int code);

    @Override
    public native void onFailed(QDHttpResp resp, String str);
}
