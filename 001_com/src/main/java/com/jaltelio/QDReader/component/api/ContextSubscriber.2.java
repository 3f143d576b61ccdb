package com.jaltelio.QDReader.component.api;

import android.content.Context;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import shellsuperv.vmppro;

/**
 * Holds the Context for as long as the Observable built on this source is reachable. RxJava calls
 * subscribe once for each observer.
 */
public final class ContextSubscriber implements ObservableOnSubscribe {

    public final Context context;

    static {
        vmppro.init(79);
    }

    public ContextSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public final native void subscribe(ObservableEmitter emitter);
}
