/*
 * Source for an RxJava Observable of AtSearchBean lists: the context, url and type given to the
 * constructor stay fixed, and RxJava calls subscribe once per subscriber with that subscriber's
 * emitter.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.repository.entity.richtext.others.AtSearchBean;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

import shellsuperv.vmppro;

final class AtSearchSubscribe implements ObservableOnSubscribe<ArrayList<AtSearchBean>> {
    final Context context;
    final String url;
    final int type;

    static {
        vmppro.init(395);
    }

    AtSearchSubscribe(Context context, String url, int type) {
        this.context = context;
        this.url = url;
        this.type = type;
    }

    /**
     * Under Observable.create, RxJava catches an exception thrown here and passes it to the
     * emitter's onError instead of letting it reach the subscribing thread.
     */
    native
    @Override
    public void subscribe(@NonNull ObservableEmitter<ArrayList<AtSearchBean>> emitter) throws Exception;
}
