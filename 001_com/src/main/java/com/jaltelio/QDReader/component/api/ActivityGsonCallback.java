/*
 * Pairs a Gson instance with an RxJava ObservableEmitter inside a JsonHttpCallback. Both are
 * stored in final fields at construction and cannot be swapped later. The failure callback and the
 * JSON-success callback are native overrides, preceded by two vmppro.init calls when the class is
 * initialized.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.Gson;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import io.reactivex.ObservableEmitter;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class ActivityGsonCallback extends JsonHttpCallback {
    final Gson gson;
    final ObservableEmitter emitter;

    // 注册本地方法
    static {
        vmppro.init(403);
        vmppro.init(402);
    }

    ActivityGsonCallback(Gson gson, ObservableEmitter emitter) {
        this.gson = gson;
        this.emitter = emitter;
    }

    @Override
    public native void onFailed(QDHttpResp resp, String msg);

    @Override
    public native void onJsonSuccess(JSONObject jsonObject, String msg, int code);
}
