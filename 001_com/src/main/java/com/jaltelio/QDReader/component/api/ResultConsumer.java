/*
 * An RxJava Consumer around one NewUserApi.GiftCallBack, set when built; each received value goes
 * to its native accept.
 */
package com.jaltelio.QDReader.component.api;

import io.reactivex.functions.Consumer;

import shellsuperv.vmppro;

public final class ResultConsumer implements Consumer {

    public final NewUserApi.GiftCallBack emitter;

    // Registers the protected native method bodies of this class.
    static {
        vmppro.init(302);
    }

    public ResultConsumer(NewUserApi.GiftCallBack emitter) {
        this.emitter = emitter;
    }

    @Override
    public final native void accept(Object cache);
}
