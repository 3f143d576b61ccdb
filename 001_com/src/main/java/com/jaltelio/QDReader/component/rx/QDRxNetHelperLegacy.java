/*
 * Wraps callback-based HTTP calls into RxJava 1 Observables whose item is the response body
 * converted to a given Type. request builds an Observable that, on each subscription, creates a
 * converter for the type and hands the HttpRequester a QDHttpCallBackImpl, which forwards success,
 * conversion failure and network failure to that subscriber. getRequest plugs a cache-disabled GET
 * from QDHttpClient into that path, and getServerData adds serverResponseUnwrapper so a
 * ServerResponse envelope becomes its data on code 0 or an error otherwise.
 */
package com.jaltelio.QDReader.component.rx;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.component.json.JsonConvertHelper;
import com.jaltelio.QDReader.component.json.JsonConverter;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.ServerResponse;

import java.lang.reflect.Type;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class QDRxNetHelperLegacy {
    /**
     * The subscriber gets onCompleted right after the first converted item.
     */
    public static <T> Observable<T> requestOneShot(final HttpRequester requester, final Type type) {
        return request(requester, type, true);
    }

    /**
     * Nothing is sent until subscription, and each subscriber triggers its own requester.execute
     * call. With oneshot false the callback never calls onCompleted, so the stream stays open
     * after an item.
     */
    public static <T> Observable<T> request(final HttpRequester requester, final Type type, final boolean oneshot) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<T>() {
            public void call(Subscriber<? super T> subscriber) {
                JsonConverter<T> jsonConverter = JsonConvertHelper.getInstance().createConverter(type);
                requester.execute(new QDHttpCallBackImpl(subscriber, jsonConverter, oneshot));
            }
        });
    }

    /**
     * The client is built once per getRequest call, so every subscription to the returned
     * Observable reuses it with caching off.
     */
    public static <T> Observable<T> getRequest(@NonNull final String url, @NonNull final String params, final Type type) {
        QDHttpClient.Builder builder = new QDHttpClient.Builder();
        builder.setCacheEnabled(false);
        final QDHttpClient client = builder.build();
        return requestOneShot(new HttpRequester() {
            public void execute(QDHttpCallback callback) {
                client.get(url, params, callback);
            }
        }, type);
    }

    /**
     * The type must describe ServerResponse<T>, since getRequest converts the body to that
     * envelope before the unwrapper reads its code, data and message.
     */
    public static <T> Observable<T> getServerData(@NonNull String url, @NonNull String params, Type type) {
        return QDRxNetHelperLegacy.<ServerResponse<T>>getRequest(url, params, type).compose(QDRxNetHelperLegacy.<T>serverResponseUnwrapper());
    }

    public static <T> Observable.Transformer<ServerResponse<T>, T> serverResponseUnwrapper() {
        return new Observable.Transformer<ServerResponse<T>, T>() {
            public Observable<T> call(Observable<ServerResponse<T>> observable) {
                return observable.flatMap(new Func1<ServerResponse<T>, Observable<T>>() {
                    public Observable<T> call(ServerResponse<T> responseServer) {
                        // Code 0 emits the data; any other code becomes a
                        // QDRxServerResponseException carrying the server's code and message.
                        if (responseServer.code == 0) {
                            return Observable.just(responseServer.data);
                        }
                        return Observable.error(new QDRxServerResponseException(responseServer.code, responseServer.message));
                    }
                });
            }
        };
    }

    public interface HttpRequester {
        void execute(QDHttpCallback callback);
    }

    /**
     * Bridges the client callback to one Rx subscriber; each onSuccess emits at most one item.
     */
    static final class QDHttpCallBackImpl<T> extends QDHttpCallback {
        private final Subscriber<? super T> mSubscriber;
        private final JsonConverter<T> mJsonConverter;
        private boolean mOneshot;

        QDHttpCallBackImpl(@NonNull Subscriber<? super T> subscriber, @NonNull JsonConverter<T> jsonConverter, boolean oneshot) {
            this.mSubscriber = subscriber;
            this.mJsonConverter = jsonConverter;
            this.mOneshot = oneshot;
        }

        /**
         * A null response is still reported, as a QDRxNetException with code -10002 and the
         * ErrorCode message for it.
         */
        public void onError(QDHttpResp response) {
            if (response != null) {
                this.mSubscriber.onError(new QDRxNetException(response.getErrorCode(), response.getErrorMessage()));
            } else {
                this.mSubscriber.onError(new QDRxNetException(-10002, ErrorCode.getResultMessage(-10002)));
            }

        }

        /**
         * Three failures are kept apart: no response or no data gives a QDRxNetException, a
         * converter exception gives a QDRxServerResponseException with code -10020 and the cause
         * attached, and a null conversion result gives a QDRxServerResponseException with code
         * -10002.
         */
        public void onSuccess(QDHttpResp response) {
            if (response != null && response.getData() != null) {
                T t;
                try {
                    t = this.mJsonConverter.convert(response.getData());
                } catch (Exception e) {
                    this.mSubscriber.onError(new QDRxServerResponseException(-10020, ErrorCode.getResultMessage(-10020), e));
                    // Returning here stops any item or second terminal event from following the
                    // error.
                    return;
                }

                if (t != null) {
                    this.mSubscriber.onNext(t);
                    if (this.mOneshot) {
                        this.mSubscriber.onCompleted();
                    }
                } else {
                    this.mSubscriber.onError(new QDRxServerResponseException(-10002, ErrorCode.getResultMessage(-10002)));
                }
            } else {
                this.mSubscriber.onError(new QDRxNetException(-10002, ErrorCode.getResultMessage(-10002)));
            }

        }
    }

}
