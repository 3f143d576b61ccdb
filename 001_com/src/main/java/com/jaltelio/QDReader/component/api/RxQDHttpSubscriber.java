/*
 * An RxJava ObservableOnSubscribe holding a QDHttpClient, a Context and ContentValues, all fixed
 * at construction. RxJava calls its native subscribe with an ObservableEmitter each time an
 * Observable created from it is subscribed to, so every subscription shares those three objects.
 * The static block calls vmppro.init once.
 */
package com.jaltelio.QDReader.component.api;

import android.content.ContentValues;
import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import shellsuperv.vmppro;

public final class RxQDHttpSubscriber implements ObservableOnSubscribe {
    static {
        vmppro.init(356);
    }

    public final QDHttpClient client;
    public final Context context;
    public final ContentValues values;

    public RxQDHttpSubscriber(QDHttpClient client, Context context, ContentValues values) {
        this.client = client;
        this.context = context;
        this.values = values;
    }

    @Override
    public final native void subscribe(ObservableEmitter emitter);
}
