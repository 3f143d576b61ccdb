/*
 * Builds an RxJava ObservableOnSubscribe from a Context and a book id, fixed in final fields at
 * construction. RxJava calls the native subscribe with a fresh emitter for each observer.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import shellsuperv.vmppro;

public final class BookSubscriber implements ObservableOnSubscribe {
    public final Context context;
    public final long bookId;

    static {
        // Registers the native method implementations.
        vmppro.init(816);
    }

    public BookSubscriber(Context context, long bookId) {
        this.context = context;
        this.bookId = bookId;
    }

    @Override
    public final native void subscribe(ObservableEmitter emitter);
}
