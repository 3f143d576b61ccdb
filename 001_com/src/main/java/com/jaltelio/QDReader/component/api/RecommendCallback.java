/*
 * Implements BookOperationApi.BookApiResultListener around an RxJava ObservableEmitter, held in a
 * final field. Its native onResult receives a message with a JSONObject, and its native onError a
 * message with an int code.
 */
package com.jaltelio.QDReader.component.api;

import io.reactivex.ObservableEmitter;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class RecommendCallback implements BookOperationApi.BookApiResultListener {
    final ObservableEmitter emitter;

    static {
        // Registers the native method implementations.
        vmppro.init(705);
        vmppro.init(704);
    }

    RecommendCallback(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public native void onResult(String errorMsg, JSONObject result);

    @Override
    public native void onError(String errorMsg, int errorCode);
}
