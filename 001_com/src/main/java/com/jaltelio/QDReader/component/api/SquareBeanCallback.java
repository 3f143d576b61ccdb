/*
 * JSON HTTP callback built from a SquareBeanSubscribe and an ObservableEmitter; native overrides
 * receive the success JSONObject or the failed QDHttpResp, and a private onError(int, String) sits
 * beside them.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;

import io.reactivex.ObservableEmitter;

import org.json.JSONObject;

import shellsuperv.vmppro;

class SquareBeanCallback extends JsonHttpCallback {

    final ObservableEmitter emitter;

    static {
        vmppro.init(793);
        vmppro.init(792);
        vmppro.init(791);
    }

    SquareBeanCallback(SquareBeanSubscribe squareBeanSubscribe, ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    /**
     * Private and not part of the JsonHttpCallback type, so outside this class it cannot be called
     * from Java at all.
     */
    native private void onError(int code, String msg);

    @Override
    native public void onFailed(QDHttpResp resp, String err);

    @Override
    native public void onJsonSuccess(JSONObject jsonObject, String responseBody, int contentType);
}
