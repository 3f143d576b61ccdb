/*
 * Kotlin extensions that pick threads for RxJava streams: subscription on the IO pool from
 * ThreadPools, and delivery either on that pool or on the Android main thread. netToMain and
 * applySchedulers combine both, and applyTransform also binds the stream to a lifecycle and checks
 * connectivity before subscribing the given observer. Each plain-function form carries its own
 * @JvmName because, once compiled, it would otherwise share its JVM name and parameter list with
 * the extension it wraps.
 */
package com.jaltelio.QDReader.component.rx

import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.thread.ThreadPools
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.tencent.matrix.trace.core.AppMethodBeat
import com.trello.rxlifecycle3.LifecycleProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

/**
 * subscribeOnNet and subscribeOnIO do the same thing: each wraps the IO pool in a new Scheduler
 * via Schedulers.from.
 */
fun <T> Observable<T>.subscribeOnNet(): Observable<T> {
    AppMethodBeat.i(110354)
    val result = subscribeOn(Schedulers.from(ThreadPools.getIoPool()))
    AppMethodBeat.o(110354)
    return result
}

fun <T> Observable<T>.subscribeOnIO(): Observable<T> {
    AppMethodBeat.i(110360)
    val result = subscribeOn(Schedulers.from(ThreadPools.getIoPool()))
    AppMethodBeat.o(110360)
    return result
}

/**
 * Unlike subscribeOnNet, this moves only the events after this point onto the IO pool.
 */
fun <T> Observable<T>.observeOnNet(): Observable<T> {
    AppMethodBeat.i(110366)
    val result = observeOn(Schedulers.from(ThreadPools.getIoPool()))
    AppMethodBeat.o(110366)
    return result
}

fun <T> Observable<T>.observeOnMain(): Observable<T> {
    AppMethodBeat.i(110369)
    val result = observeOn(AndroidSchedulers.mainThread())
    AppMethodBeat.o(110369)
    return result
}

fun <T> Single<T>.observeOnMain(): Single<T> {
    AppMethodBeat.i(110375)
    val result = observeOn(AndroidSchedulers.mainThread())
    AppMethodBeat.o(110375)
    return result
}

/**
 * Alias of Single.observeOnMain under a distinct name.
 */
fun <T> Single<T>.observeOnMainSingle(): Single<T> = observeOnMain()

fun <T> Observable<T>.netToMain(): Observable<T> {
    AppMethodBeat.i(110380)
    val result = subscribeOnNet().observeOn(AndroidSchedulers.mainThread())
    AppMethodBeat.o(110380)
    return result
}

/**
 * Operator order: main-thread delivery, lifecycle binding so the stream ends with the provider's
 * lifecycle, then the IO pool for subscription. doOnSubscribe sits downstream of subscribeOn, so
 * its network check runs on the thread that subscribes.
 */
fun <T> Observable<T>.applyTransform(lifecycleProvider: LifecycleProvider<*>, disposableObserver: DisposableObserver<T>) {
    AppMethodBeat.i(110392)
    observeOn(AndroidSchedulers.mainThread())
        .compose(lifecycleProvider.bindToLifecycle())
        .subscribeOnNet()
        .doOnSubscribe {
            AppMethodBeat.i(128016)
            // 判断是否连接了网络
            if (!NetworkUtils2.isNetworkAvailable()) {
                disposableObserver.onError(Exception(ErrorCode.getResultMessage(-10004)))
                // 如果没有连接网络，则关闭订阅
                disposableObserver.dispose()
            }
            AppMethodBeat.o(128016)
        }
        .subscribe(disposableObserver)
    AppMethodBeat.o(110392)
}

/** The call form of [Observable.observeOnMain], as the screens write it. */
@JvmName("observeOnMainOf")
fun <T> observeOnMain(observable: Observable<T>): Observable<T> = observable.observeOnMain()

/** The call form of [Observable.netToMain], as the screens write it. */
@JvmName("netToMainOf")
fun <T> netToMain(observable: Observable<T>): Observable<T> = observable.netToMain()

/** The call form of [Observable.applyTransform], as the screens write it. */
@JvmName("applyTransformOf")
fun <T> applyTransform(
    observable: Observable<T>,
    lifecycleProvider: LifecycleProvider<*>,
    disposableObserver: DisposableObserver<T>
) = observable.applyTransform(lifecycleProvider, disposableObserver)

/**
 * Work on the IO pool and results on the main thread, as RxTransformers.applySchedulers does
 * without a lifecycle (the same as [netToMain]).
 */
fun <T> Observable<T>.applySchedulers(): Observable<T> = netToMain()

/** The call form of [Observable.applySchedulers], as the screens write it. */
@JvmName("applySchedulersOf")
fun <T> applySchedulers(observable: Observable<T>): Observable<T> = observable.netToMain()
