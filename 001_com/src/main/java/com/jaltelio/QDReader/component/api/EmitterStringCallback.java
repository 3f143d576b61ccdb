/*
 * A ResultCallback that holds an RxJava ObservableEmitter plus two Strings, key and type, so its
 * native onSuccess and onError handlers can use all three.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import io.reactivex.ObservableEmitter;

import shellsuperv.vmppro;

final class EmitterStringCallback extends ResultCallback {
    final ObservableEmitter emitter;
    final String key;
    final String type;

    static {
        vmppro.init(171);
        vmppro.init(170);
    }

    /**
     * Stores the arguments as given with no null check, so a null key or type reaches the handlers
     * unchanged.
     */
    EmitterStringCallback(ObservableEmitter emitter, String key, String type) {
        this.emitter = emitter;
        this.key = key;
        this.type = type;
    }

    @Override
    public native void onSuccess(QDHttpResp response);

    @Override
    public native void onError(QDHttpResp response);
}
