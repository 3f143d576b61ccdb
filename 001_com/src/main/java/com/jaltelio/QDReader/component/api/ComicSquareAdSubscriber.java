/*
 * An RxJava ObservableOnSubscribe that captures a Context and an ad position String at
 * construction. RxJava calls its subscribe with an emitter for each observer, and AdListCallback's
 * constructor takes an instance of this class together with such an emitter.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.repository.entity.ComicSquareData;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import shellsuperv.vmppro;

final class ComicSquareAdSubscriber implements ObservableOnSubscribe<ComicSquareData> {
    /**
     * Both fields are final and set only in the constructor, so every subscription made from one
     * instance uses the same context and position.
     */
    final String adPosition;
    final Context context;

    static {
        vmppro.init(697);
    }

    ComicSquareAdSubscriber(Context context, String adPosition) {
        this.context = context;
        this.adPosition = adPosition;
    }

    /**
     * Called by RxJava once per subscribing observer, with that observer's emitter; an exception
     * thrown here is passed by RxJava to the observer as an error.
     */
    @Override
    public native void subscribe(@NonNull ObservableEmitter<ComicSquareData> emitter) throws Exception;
}
