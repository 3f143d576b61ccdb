/*
 * RxJava source for lists of CircleSquareRecomBean: the constructor fixes loadServerData, context
 * and pageIndex, and RxJava calls subscribe once per subscriber with that subscriber's emitter.
 * SquareRecomCallback keeps a reference to an instance of this class.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleSquareRecomBean;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

import shellsuperv.vmppro;

final class SquareRecomSubscribe implements ObservableOnSubscribe<ArrayList<CircleSquareRecomBean>> {
    final boolean loadServerData;
    final Context context;
    final int pageIndex;

    static {
        vmppro.init(31);
    }

    SquareRecomSubscribe(boolean loadServerData, Context context, int pageIndex) {
        this.loadServerData = loadServerData;
        this.context = context;
        this.pageIndex = pageIndex;
    }

    /**
     * Under Observable.create, an exception thrown here goes to the emitter's onError rather than
     * escaping to the subscriber's thread.
     */
    native
    @Override
    public void subscribe(@NonNull ObservableEmitter<ArrayList<CircleSquareRecomBean>> emitter) throws Exception;
}
