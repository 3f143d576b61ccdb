/*
 * Filters the iterable with the predicate and gathers the passing items into one list, which is
 * handed to the consumer on the computation scheduler. Filtering runs on the subscribing thread,
 * because only observeOn is set.
 */
package com.jaltelio.QDReader.core.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RxUtils {
    public static <T> Disposable filterAndCollect(Iterable<? extends T> iterable, Predicate<? super T> predicate, Consumer<List<T>> consumer) {
        AppMethodBeat.i(64311);
        Disposable subscribe = Observable.<T>fromIterable(iterable).filter(predicate).observeOn(Schedulers.computation()).toList().subscribe(consumer);
        AppMethodBeat.o(64311);
        return subscribe;
    }
}
