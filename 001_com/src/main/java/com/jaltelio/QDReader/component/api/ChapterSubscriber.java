/*
 * Builds an RxJava ObservableOnSubscribe from a Context and an int id, stored in final fields.
 * RxJava calls the native subscribe once for each observer, passing that observer's emitter.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import shellsuperv.vmppro;

public final class ChapterSubscriber implements ObservableOnSubscribe {
    public final Context context;
    public final int id;

    static {
        // Registers the native method implementations.
        vmppro.init(349);
    }

    public ChapterSubscriber(Context context, int id) {
        this.context = context;
        this.id = id;
    }

    @Override
    public final native void subscribe(ObservableEmitter emitter);
}
