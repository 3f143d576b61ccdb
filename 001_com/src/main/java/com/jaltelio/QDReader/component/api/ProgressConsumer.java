/*
 * An RxJava Consumer built around a single NewUserApi.GiftCallBack; each value passed to it is
 * handled by its native accept.
 */
package com.jaltelio.QDReader.component.api;

import io.reactivex.functions.Consumer;

import shellsuperv.vmppro;

public final class ProgressConsumer implements Consumer {

    public final NewUserApi.GiftCallBack emitter;

    // Registers the protected native method bodies of this class.
    static {
        vmppro.init(335);
    }

    public ProgressConsumer(NewUserApi.GiftCallBack emitter) {
        this.emitter = emitter;
    }

    @Override
    public final native void accept(Object cache);
}
