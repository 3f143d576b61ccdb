/*
 * Turns a callback-style HTTP request into an RxJava Observable. Subscribing hands the request a
 * QDHttpCallBackImpl bound to that subscriber's emitter. The callback converts the reply's data
 * string with a JsonConverter built from a Type, then emits the result or an error. Failures reach
 * subscribers as QDRxNetException, or as its subtype QDRxServerResponseException when a reply
 * arrived but its content could not be used. serverResponseTransformer then unwraps a
 * ServerResponse envelope into its data, or into an error carrying the server's code.
 * getResponseData chains these steps for a plain GET.
 */
package com.jaltelio.QDReader.component.rx;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.component.json.JsonConvertHelper;
import com.jaltelio.QDReader.component.json.JsonConverter;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;

public class QDRxNetHelper {

    /**
     * execute must end by calling onSuccess or onError on the given callback; if it calls neither,
     * the Observable emits nothing and never terminates.
     */
    public interface HttpRequestCall {
        void execute(ResultCallback callback);
    }

    /**
     * The Observable is cold: nothing runs until a subscription, and each subscription calls
     * execute again with a new callback tied to that subscriber's emitter.
     */
    public static <T> Observable<T> observeCall(final HttpRequestCall call, final JsonConverter<T> converter, final boolean oneshot) {
        AppMethodBeat.i(140349);
        Observable<T> observable = Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                AppMethodBeat.i(140370);
                call.execute(new QDHttpCallBackImpl<T>(emitter, converter, oneshot));
                AppMethodBeat.o(140370);
            }
        });
        AppMethodBeat.o(140349);
        return observable;
    }

    /**
     * oneshot is true here, so the stream completes right after its single converted item.
     */
    public static <T> Observable<T> observeSingle(final HttpRequestCall call, final Type type) {
        AppMethodBeat.i(140346);
        Observable<T> observable = observeTyped(call, type, true);
        AppMethodBeat.o(140346);
        return observable;
    }

    /**
     * The converter is built once, when this method is called, and is shared by every subscription
     * to the returned Observable.
     */
    public static <T> Observable<T> observeTyped(final HttpRequestCall call, final Type type, final boolean oneshot) {
        AppMethodBeat.i(140347);
        final JsonConverter<T> jsonConverter = JsonConvertHelper.getInstance().createConverter(type);
        Observable<T> observable = observeCall(call, jsonConverter, oneshot);
        AppMethodBeat.o(140347);
        return observable;
    }

    /**
     * Maps one HTTP outcome onto the emitter; converter failures, null models and missing data
     * become errors rather than items.
     */
    static final class QDHttpCallBackImpl<T> extends ResultCallback {
        private final Emitter<? super T> mEmitter;
        private final JsonConverter<T> mJsonConverter;
        private boolean mOneshot;

        QDHttpCallBackImpl(@NonNull Emitter<? super T> emitter, @NonNull JsonConverter<T> jsonConverter, boolean oneshot) {
            mEmitter = emitter;
            mJsonConverter = jsonConverter;
            mOneshot = oneshot;
        }

        @Override
        public void onError(QDHttpResp error) {
            AppMethodBeat.i(114464);
            // A null error response still fails the stream, with code -10002 and its message from
            // ErrorCode.
            if (error != null) {
                mEmitter.onError(new QDRxNetException(error.getErrorCode(), error.getErrorMessage()));
            } else {
                mEmitter.onError(new QDRxNetException(-10002, ErrorCode.getResultMessage(-10002)));
            }
            AppMethodBeat.o(114464);
        }

        @Override
        public void onSuccess(QDHttpResp result) {
            AppMethodBeat.i(114458);
            if (result != null && result.getData() != null) {
                T model;
                // A conversion exception is wrapped as code -10020 with the exception kept as the
                // cause, and the early return stops any onNext.
                try {
                    model = mJsonConverter.convert(result.getData());
                } catch (Exception e) {
                    mEmitter.onError(new QDRxServerResponseException(-10020, ErrorCode.getResultMessage(-10020), e));
                    AppMethodBeat.o(114458);
                    return;
                }
                if (model != null) {
                    mEmitter.onNext(model);
                    // When oneshot is false, onComplete is never called here, so the stream stays
                    // open after the item.
                    if (mOneshot) {
                        mEmitter.onComplete();
                    }
                } else {
                    // The converter returned null, so the body arrived but gave no model, and the
                    // error uses the server-response subtype.
                    mEmitter.onError(new QDRxServerResponseException(-10002, ErrorCode.getResultMessage(-10002)));
                }

            } else {
                // A null result or null data string is reported as the base QDRxNetException, not
                // as the server-response subtype.
                mEmitter.onError(new QDRxNetException(-10002, ErrorCode.getResultMessage(-10002)));
            }
            AppMethodBeat.o(114458);
        }
    }

    /**
     * A new client with caching turned off is built on every call. type describes the whole JSON
     * body, which is parsed into T.
     */
    public static <T> Observable<T> getObservable(@NonNull final String url, @NonNull final String params, Type type) {
        AppMethodBeat.i(140353);
        QDHttpClient qdHttpClient = new QDHttpClient.Builder().setCacheEnabled(false).build();


        Observable<T> observable = QDRxNetHelper.observeSingle(callback -> qdHttpClient.get(url, params, callback), type);
        AppMethodBeat.o(140353);
        return observable;
    }

    /**
     * type must describe ServerResponse<T>, because the body is parsed as the envelope first and
     * then reduced to its data by the transformer.
     */
    public static <T> Observable<T> getResponseData(@NonNull final String url, @NonNull final String params, Type type) {
        AppMethodBeat.i(140354);
        Observable<ServerResponse<T>> observable = QDRxNetHelper.getObservable(url, params, type);
        Observable<T> data = observable.compose(QDRxNetHelper.<T>serverResponseTransformer());
        AppMethodBeat.o(140354);
        return data;
    }

    /**
     * Rules for each envelope: code 0 with data yields the data; code 0 with null data fails with
     * -10020; any other code fails with the server's own code and message.
     */
    public static <T> ObservableTransformer<ServerResponse<T>, T> serverResponseTransformer() {
        AppMethodBeat.i(140350);
        ObservableTransformer transformer = (ObservableTransformer<ServerResponse<T>, T>) upstream -> {
            AppMethodBeat.i(140368);
            Observable observable = upstream.flatMap((Function<ServerResponse<T>, ObservableSource<T>>) response -> {
                AppMethodBeat.i(140369);
                if (response.code == 0) {
                    if (response.data != null) {
                        Observable just = Observable.just(response.data);
                        AppMethodBeat.o(140369);
                        return just;
                    }

                    Observable error = Observable.error(new QDRxServerResponseException(-10020, ErrorCode.getResultMessage(-10020)));
                    AppMethodBeat.o(140369);
                    return error;
                }

                // For example, a reply with code 5 and message "x" becomes
                // QDRxServerResponseException(5, "x"), whatever its data holds.
                Observable error = Observable.error(new QDRxServerResponseException(response.code, response.message));
                AppMethodBeat.o(140369);
                return error;
            });
            AppMethodBeat.o(140368);
            return observable;
        };
        AppMethodBeat.o(140350);
        return transformer;
    }

}
