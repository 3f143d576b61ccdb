/*
 * An RxJava ObservableOnSubscribe that holds only a Context; its native subscribe gets an emitter
 * for each subscription and does all the work.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import shellsuperv.vmppro;

public final class ContextSubscriber implements ObservableOnSubscribe {

    public final Context context;

    // Registers the protected native method bodies of this class.
    static {
        vmppro.init(662);
    }

    public ContextSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public final native void subscribe(ObservableEmitter emitter);
}
