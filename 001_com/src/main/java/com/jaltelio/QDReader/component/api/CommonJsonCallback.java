/*
 * A JsonHttpCallback that holds an RxJava ObservableEmitter so its native handlers can reach it.
 * onJsonSuccess receives a JSONObject with a message and an int status, and onFailed receives the
 * QDHttpResp with a message.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import io.reactivex.ObservableEmitter;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class CommonJsonCallback extends JsonHttpCallback {
    final ObservableEmitter emitter;

    static {
        vmppro.init(265);
        vmppro.init(264);
    }

    CommonJsonCallback(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public native void onJsonSuccess(JSONObject json, String msg, int status);

    @Override
    public native void onFailed(QDHttpResp resp, String message);
}
