/*
 * A ResultCallback that keeps the RxJava ObservableEmitter it is built with, so its native
 * onStart, onSuccess and onError handlers can reach that emitter.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.ComicSquareAdItem;

import io.reactivex.ObservableEmitter;

import shellsuperv.vmppro;

class AdListCallback extends ResultCallback {
    /**
     * Final and set once in the constructor, so every handler call on one instance reaches the
     * same emitter.
     */
    final ObservableEmitter val$emitter;

    static {
        vmppro.init(536);
        vmppro.init(535);
        vmppro.init(534);
        vmppro.init(533);
    }

    static native int a(ComicSquareAdItem first, ComicSquareAdItem second);

    /**
     * The ComicSquareAdSubscriber argument is accepted but not stored; only the emitter is kept.
     */
    AdListCallback(final ComicSquareAdSubscriber adSubscriber, ObservableEmitter observableEmitter) {
        this.val$emitter = observableEmitter;
    }

    @Override
    public native void onStart();

    @Override
    public native void onSuccess(QDHttpResp response);

    @Override
    public native void onError(QDHttpResp response);
}
