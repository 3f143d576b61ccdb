/*
 * Network callback for an at-search request: it keeps the AtSearchSubscribe that created it and
 * that subscription's emitter, and native handlers receive the success result or the error code
 * and message.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;

import io.reactivex.ObservableEmitter;

import org.json.JSONObject;

import shellsuperv.vmppro;

class AtSearchCallback extends QDHttpCallbackForData {

    final AtSearchSubscribe owner;
    final ObservableEmitter emitter;

    static {
        vmppro.init(665);
        vmppro.init(664);
        vmppro.init(663);
    }

    AtSearchCallback(AtSearchSubscribe owner, ObservableEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    native public void onSuccess(Object result, String msg, int code);

    @Override
    native public void onError(int code, String msg);

    /**
     * When the first argument is statically typed JSONObject, Java overload resolution picks this
     * method over onSuccess(Object, String, int), since JSONObject is the more specific parameter
     * type.
     */
    native public void onSuccess(JSONObject json, String responseBody, int binRespID);
}
