/*
 * Declares two static natives over a Context and a user id. One returns an RxJava Observable of
 * ArrayList<QDRecomBookListMineTabItem>. The package-private one takes an ObservableEmitter and
 * declares throws Exception.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.repository.entity.QDRecomBookListMineTabItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;

import shellsuperv.vmppro;

public class RecommendApi {
    static {
        // Registers the native method implementations.
        vmppro.init(385);
        vmppro.init(384);
    }

    public static native Observable<ArrayList<QDRecomBookListMineTabItem>> a(Context context, long userId);
    static native void b(Context context, long userId, ObservableEmitter emitter) throws Exception;
}
