/*
 * RxJava source for CircleSquareBean values: RxJava calls subscribe with each subscriber's
 * emitter, and the Context stored by the constructor is its only input.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleSquareBean;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import shellsuperv.vmppro;

final class SquareBeanSubscribe implements ObservableOnSubscribe<CircleSquareBean> {
    final Context context;

    static {
        vmppro.init(280);
    }

    SquareBeanSubscribe(Context context) {
        this.context = context;
    }

    /**
     * An exception thrown here is caught by Observable.create and delivered to the emitter's
     * onError.
     */
    native
    @Override
    public void subscribe(@NonNull ObservableEmitter<CircleSquareBean> emitter) throws Exception;
}
