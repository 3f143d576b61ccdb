/*
 * An RxJava Consumer that holds one NewUserApi.GiftCallBack, fixed at construction, and handles
 * each value it receives in its native accept.
 */
package com.jaltelio.QDReader.component.api;

import io.reactivex.functions.Consumer;

import shellsuperv.vmppro;

public final class EventConsumer implements Consumer {

    public final NewUserApi.GiftCallBack emitter;

    // Registers the protected native method bodies of this class.
    static {
        vmppro.init(394);
    }

    public EventConsumer(NewUserApi.GiftCallBack emitter) {
        this.emitter = emitter;
    }

    @Override
    public final native void accept(Object cache);
}
