/*
 * Data callback that keeps one ObservableEmitter and receives a result as an Object or as a
 * JSONObject, or an error code and message, all through native methods.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;

import io.reactivex.ObservableEmitter;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class SquareOpeningCallback extends QDHttpCallbackForData {

    final ObservableEmitter emitter;

    static {
        vmppro.init(275);
        vmppro.init(274);
        vmppro.init(273);
    }

    SquareOpeningCallback(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    /**
     * When the first argument is statically typed JSONObject, overload resolution picks this
     * method over onSuccess(Object, String, int), which is the more general match.
     */
    native
    public void onSuccess(JSONObject json, String responseBody, int binResqID);

    @Override
    native public void onError(int code, String msg);

    @Override
    native public void onSuccess(Object result, String msg, int code);
}
