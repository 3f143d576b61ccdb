package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import org.json.JSONObject;

import shellsuperv.vmppro;

/**
 * JsonHttpCallback subclass bound to one context, one listener and an isLocal flag, all final; the
 * overrides isLogoutHandled, onFailed and onJsonSuccess are native.
 */
final class BookShelfCallback extends JsonHttpCallback {

    final boolean isLocal;
    final Context context;
    final BookShelfApi.BookShelfListener listener;

    // Registers the protected native method bodies of this class.
    static {
        vmppro.init(353);
        vmppro.init(352);
        vmppro.init(351);
    }

    BookShelfCallback(boolean isLocal, Context context, BookShelfApi.BookShelfListener listener) {
        this.isLocal = isLocal;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected native boolean isLogoutHandled();

    @Override
    public native void onFailed(QDHttpResp qDHttpResp, String message);

    @Override
    public native void onJsonSuccess(JSONObject jsonObject, String message, int code);
}
