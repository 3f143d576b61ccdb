/*
 * Connects a JsonHttpCallback to an RxJava ObservableEmitter together with a Gson instance. Both
 * are given once to the constructor and kept in final fields. The failure callback and the
 * JSON-success callback are native overrides, set up by two vmppro.init calls in the static block.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.Gson;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import io.reactivex.ObservableEmitter;

import org.json.JSONObject;

import shellsuperv.vmppro;

/**
 * 首页Observable使用的callback
 */
final class HomePageEmitterCallback extends JsonHttpCallback {
    final ObservableEmitter emitter;
    final Gson gson;

    // 注册本地方法
    static {
        vmppro.init(30);
        vmppro.init(29);
    }

    HomePageEmitterCallback(ObservableEmitter emitter, Gson gson) {
        this.emitter = emitter;
        this.gson = gson;
    }

    @Override
    public native void onFailed(QDHttpResp resp, String msg);

    @Override
    public native void onJsonSuccess(JSONObject jsonObject, String msg, int code);
}
