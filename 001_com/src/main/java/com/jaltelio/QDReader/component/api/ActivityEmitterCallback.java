/*
 * Adapts JsonHttpCallback to an RxJava ObservableEmitter. It keeps the emitter it was given at
 * construction in a final field. Both the failure callback and the JSON-success callback are
 * native overrides, and two vmppro.init calls precede them at class initialization.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import io.reactivex.ObservableEmitter;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class ActivityEmitterCallback extends JsonHttpCallback {
    final ObservableEmitter emitter;

    // 注册本地方法
    static {
        vmppro.init(479);
        vmppro.init(478);
    }

    ActivityEmitterCallback(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public native void onFailed(QDHttpResp resp, String msg);

    @Override
    public native void onJsonSuccess(JSONObject jsonObject, String msg, int code);
}
