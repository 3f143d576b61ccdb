/*
 * RxJava ObservableOnSubscribe that carries a refresh flag, a Context and a page size into its
 * native subscribe. Each subscription to an Observable created from it calls subscribe again with
 * that subscriber's own emitter.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import shellsuperv.vmppro;

public final class NetworkSubscriber implements ObservableOnSubscribe {
    public final boolean forceRefresh;

    public final Context context;

    public final int pageSize;

    static {
        vmppro.init(404);
    }

    public NetworkSubscriber(boolean forceRefresh, Context context, int pageSize) {
        this.forceRefresh = forceRefresh;
        this.context = context;
        this.pageSize = pageSize;
    }

    @Override
    public final native void subscribe(ObservableEmitter emitter);
}
