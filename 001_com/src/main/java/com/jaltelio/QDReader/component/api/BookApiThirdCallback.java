/*
 * A JsonHttpCallback with the same fields and handlers as BookApiSecondCallback: a
 * BookApiResultListener and a Context fixed at construction, and native onJsonSuccess and
 * onFailed. The static block calls vmppro.init twice when the class is first initialized.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class BookApiThirdCallback extends JsonHttpCallback {
    static {
        vmppro.init(93);
        vmppro.init(92);
    }

    final BookOperationApi.BookApiResultListener listener;
    final Context context;

    BookApiThirdCallback(BookOperationApi.BookApiResultListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public native void onJsonSuccess(JSONObject json, String str, int code);

    @Override
    public native void onFailed(QDHttpResp resp, String str);
}
