/*
 * A JsonHttpCallback that holds an RxJava ObservableEmitter for its native handlers. It is
 * declared like CommonJsonCallback, with the same field and handler signatures, and differs only
 * in the numbers in its static block.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import io.reactivex.ObservableEmitter;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class CommonJsonResultCallback extends JsonHttpCallback {
    final ObservableEmitter emitter;

    static {
        vmppro.init(466);
        vmppro.init(465);
    }

    CommonJsonResultCallback(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public native void onJsonSuccess(JSONObject json, String msg, int status);

    @Override
    public native void onFailed(QDHttpResp resp, String message);
}
