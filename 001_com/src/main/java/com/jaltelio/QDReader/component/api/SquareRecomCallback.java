/*
 * Data callback built from a SquareRecomSubscribe and that subscription's emitter; native handlers
 * receive a result as an Object or a JSONObject, or an error code and message.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;

import io.reactivex.ObservableEmitter;

import org.json.JSONObject;

import shellsuperv.vmppro;

class SquareRecomCallback extends QDHttpCallbackForData {
    final SquareRecomSubscribe owner;
    final ObservableEmitter emitter;

    static {
        vmppro.init(733);
        vmppro.init(732);
        vmppro.init(731);
    }

    SquareRecomCallback(SquareRecomSubscribe owner, ObservableEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    /**
     * For a statically typed JSONObject argument, Java picks this overload over onSuccess(Object,
     * String, int), since it is the more specific match.
     */
    native public void onSuccess(JSONObject json, String responseBody, int binReqID);

    @Override
    native public void onError(int code, String msg);

    @Override
    native public void onSuccess(Object result, String msg, int code);
}
