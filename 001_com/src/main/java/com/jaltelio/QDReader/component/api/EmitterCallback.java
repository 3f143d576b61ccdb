/*
 * A ResultCallback that holds an RxJava ObservableEmitter, so its native onSuccess and onError
 * handlers can reach it; the emitter is final and set once in the constructor.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import io.reactivex.ObservableEmitter;

import shellsuperv.vmppro;

final class EmitterCallback extends ResultCallback {
    final ObservableEmitter emitter;

    static {
        vmppro.init(495);
        vmppro.init(494);
    }

    EmitterCallback(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public native void onSuccess(QDHttpResp response);

    @Override
    public native void onError(QDHttpResp response);
}
