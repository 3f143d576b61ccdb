/*
 * An RxJava ObservableOnSubscribe that holds a QDHttpClient, a Context and a ContentValues set,
 * and does its work in a native subscribe that pushes results through the emitter it is handed.
 */
package com.jaltelio.QDReader.component.api;

import android.content.ContentValues;
import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import shellsuperv.vmppro;

public final class ContentPostSubscriber implements ObservableOnSubscribe {

    public final QDHttpClient client;
    public final Context context;
    public final ContentValues values;

    // Registers the protected native method bodies of this class.
    static {
        vmppro.init(172);
    }

    public ContentPostSubscriber(QDHttpClient client, Context context, ContentValues values) {
        this.client = client;
        this.context = context;
        this.values = values;
    }

    /**
     * When this object is passed to Observable.create, RxJava calls subscribe once for each
     * subscriber, so every subscriber starts its own run with the same client and values.
     */
    @Override
    public final native void subscribe(ObservableEmitter emitter);
}
