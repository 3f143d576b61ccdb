package com.jaltelio.QDReader.component.rx;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Scheduler transformers for the RxJava 1 requests (CardApi's card lists): io() subscribes on the
 * IO scheduler; the caller picks the thread it observes on.
 */
public final class RxSchedulers {

    private RxSchedulers() {
    }

    public static <T> Observable.Transformer<T, T> io() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io());
            }
        };
    }
}
