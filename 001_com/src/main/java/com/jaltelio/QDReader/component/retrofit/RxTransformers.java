/*
 * Provides reusable RxJava 2 pieces for Retrofit observables. They bind thread switching to a
 * lifecycle, unwrap the ServerResponse envelope into its data or an error, check connectivity at
 * subscription and supply a retryWhen handler with exponential back-off. The scheduler
 * transformers subscribe on the app's IO pool, deliver on the Android main thread, and apply the
 * lifecycle transformer last. Network failures become QDRxNetException with code -10004, and
 * failures reported by the server become QDRxServerResponseException.
 */
package com.jaltelio.QDReader.component.retrofit;

import com.jaltelio.QDReader.component.rx.QDRxNetException;
import com.jaltelio.QDReader.component.rx.QDRxServerResponseException;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

public class RxTransformers {

    /**
     * 网络请求线程转换
     */
    public static <T> ObservableTransformer<T, T> applySchedulers(LifecycleTransformer<T> unbindToLifeCycle) {
        AppMethodBeat.i(110891);
        // compose(unbindToLifeCycle) comes after observeOn, so the lifecycle cut-off acts on
        // emissions already moved to the main thread.
        ObservableTransformer transformer = observable -> {
            AppMethodBeat.i(110913);
            Observable observable1 = observable
                    .subscribeOn(Schedulers.from(ThreadPools.getIoPool()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(unbindToLifeCycle);
            AppMethodBeat.o(110913);
            return observable1;
        };
        AppMethodBeat.o(110891);
        return transformer;
    }

    /**
     * 服务器数据结构的统一处理
     */
    public static <T> ObservableTransformer<ServerResponse<T>, T> extractServerData() {
        AppMethodBeat.i(110889);
        ObservableTransformer<ServerResponse<T>, T> transformer = observable -> {
            AppMethodBeat.i(110917);
            Observable observable1 = observable.
                    flatMap((ServerResponse<T> response) -> {
                        AppMethodBeat.i(110930);
                        // A code of 0 with non-null data emits the data once. For example, code 0
                        // with null data becomes error -10020, and any other code carries the
                        // server's own code and message.
                        if (response.code == 0) {
                            // success
                            if (response.data != null) {
                                Observable just = Observable.just(response.data);
                                AppMethodBeat.o(110930);
                                return just;
                            } else {
                                Observable error = Observable.error(new QDRxServerResponseException(-10020, ErrorCode.getResultMessage(-10020)));
                                AppMethodBeat.o(110930);
                                return error;
                            }
                        } else {
                            Observable error2 = Observable.error(new QDRxServerResponseException(response.code, response.message));
                            AppMethodBeat.o(110930);
                            return error2;
                        }
                    })
                    .onErrorResumeNext((Function<Throwable, Observable>) throwable -> {
                        AppMethodBeat.i(110921);
                        int code = -10004;
                        String message = ErrorCode.getResultMessage(code);
                        if (throwable instanceof SocketTimeoutException
                                || throwable instanceof ConnectException
                                || throwable instanceof UnknownHostException) {
                            Observable error = Observable.error(new QDRxNetException(code, message, throwable));

                            AppMethodBeat.o(110921);
                            return error;
                        } else {
                            Observable error2 = Observable.error(throwable);
                            AppMethodBeat.o(110921);
                            return error2;
                        }
                    });
            AppMethodBeat.o(110917);
            return observable1;
        };
        AppMethodBeat.o(110889);
        return transformer;
    }

    /**
     * 根据网络连接状况进行程序设置
     */
    public static <T> ObservableTransformer<T, T> applyNetworkCheck(LifecycleTransformer<T> unbindToLifeCycle,
                                                                    DisposableObserver disposableObserver) {
        AppMethodBeat.i(110887);
        ObservableTransformer transformer = observable -> {
            AppMethodBeat.i(110934);
            Observable observable1 = observable
                    .subscribeOn(Schedulers.from(ThreadPools.getIoPool()))
                    .doOnSubscribe((Consumer<Disposable>) disposable -> {
                        AppMethodBeat.i(110938);
                        if (!NetworkUtils2.isNetworkAvailable()) {
                            int code = -10004;
                            disposableObserver.onError(new QDRxNetException(code, ErrorCode.getResultMessage(code)));
                            disposableObserver.dispose();
                        }
                        AppMethodBeat.o(110938);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(unbindToLifeCycle);
            AppMethodBeat.o(110934);
            return observable1;
        };
        AppMethodBeat.o(110887);
        return transformer;
    }


    /**
     * 指数补偿重试机制
     *
     * @param maxRetryCount 最大重试次数
     * @param baseDelay     基础延迟时间（毫秒）
     * @param delayPower    延迟指数，小于 0 时使用当前重试次数
     * @param retryPredicate  用于判断是否需要重试（返回 true 才重试）
     * @return 供 retryWhen 使用的补偿策略
     */
    public static Function<Observable<Throwable>, ObservableSource<?>> retryWithBackoff(
            int maxRetryCount,
            int baseDelay,
            int delayPower,
            Predicate<Throwable> retryPredicate) {
        AppMethodBeat.i(110902);
        Function function = (Function<Observable<Throwable>, ObservableSource<?>>) observableException -> {
            AppMethodBeat.i(110906);
            // Each error from the source is zipped with the next index from 0 to maxRetryCount.
            // For example, with maxRetryCount 3, failures 0, 1 and 2 are retried and failure 3 is
            // passed on, giving four attempts in all.
            Observable<Object> obs = observableException
                    .zipWith(Observable.range(0, maxRetryCount + 1), (BiFunction<Throwable, Integer, RetryAttempt>) RetryAttempt::new)
                    .flatMap((Function<RetryAttempt, Observable<Object>>) attempt -> {
                        AppMethodBeat.i(110910);
                        // With maxRetryCount 0, the first error is passed on at once and nothing
                        // is retried.
                        if (attempt.retryCount >= maxRetryCount) {
                            Observable error = Observable.error(attempt.error);
                            AppMethodBeat.o(110910);
                            return error;
                        }
                        if (retryPredicate.test(attempt.error)) {
                            // Example: baseDelay 1000 with delayPower -1 waits 1000, 2000 and 4000
                            // ms for retryCount 0, 1 and 2; a delayPower of 3 waits 8000 ms every
                            // time.
                            double delay = baseDelay * Math.pow(2, delayPower >= 0 ? delayPower : attempt.retryCount);
                            // The timer's single item makes retryWhen resubscribe; an error
                            // emitted here instead ends retrying with that error.
                            Observable timer = Observable.timer((long) delay, TimeUnit.MILLISECONDS);
                            AppMethodBeat.o(110910);
                            return timer;
                        } else {
                            Observable error2 = Observable.error(attempt.error);
                            AppMethodBeat.o(110910);
                            return error2;
                        }
                    });
            AppMethodBeat.o(110906);
            return obs;
        };

        AppMethodBeat.o(110902);
        return function;
    }

    // 简化记录错误次数
    static class RetryAttempt {
        Throwable error;
        int retryCount;

        RetryAttempt(Throwable e, int count) {
            this.error = e;
            this.retryCount = count;
        }
    }
}
