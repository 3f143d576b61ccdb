/*
 * RxJava source body holding a long id and a Context. When it is passed to Observable.create,
 * RxJava calls the native subscribe once per subscriber, handing it an emitter for that
 * subscriber.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import shellsuperv.vmppro;

public final class IdContextSubscriber implements ObservableOnSubscribe {
    public final long id;
    public final Context context;

    static {
        vmppro.init(375);
    }

    public IdContextSubscriber(long id, Context context) {
        this.id = id;
        this.context = context;
    }

    @Override
    public final native void subscribe(ObservableEmitter emitter);
}
