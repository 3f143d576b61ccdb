/*
 * A JsonHttpCallback that keeps a BookOperationApi.BookApiJsonListener and a Context, both set in
 * the constructor, and overrides only onJsonSuccess and onFailed, both native. Its static block
 * calls vmppro.init twice when the class is first initialized.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class BookApiJsonCallback extends JsonHttpCallback {
    static {
        vmppro.init(636);
        vmppro.init(635);
    }

    final BookOperationApi.BookApiJsonListener listener;
    final Context context;

    BookApiJsonCallback(BookOperationApi.BookApiJsonListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public native void onJsonSuccess(JSONObject json, String str, int code);

    @Override
    public native void onFailed(QDHttpResp resp, String str);
}
