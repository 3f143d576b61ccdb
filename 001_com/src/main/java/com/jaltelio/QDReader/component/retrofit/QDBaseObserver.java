/*
 * A base RxJava observer for ServerResponse streams. onNext passes successful responses to
 * onHandleSuccess and turns failed ones into a QDRxNetException sent through onError. For timeout,
 * connect and unknown-host errors, onError always shows a network toast. For other errors it
 * offers the error to onHandleException, then to onHandleError for HTTP or server codes, and shows
 * a toast of the message if neither returns true. Subclasses must implement onHandleSuccess(T).
 */
package com.jaltelio.QDReader.component.retrofit;

import android.text.TextUtils;
import android.util.Log;

import com.jaltelio.QDReader.component.rx.QDRxNetException;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.ServerResponse;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public abstract class QDBaseObserver<T> extends DisposableObserver<ServerResponse<T>> {
    private static final String TAG = "QDBaseObserver";

    /**
     * Return true to mark the code as handled and suppress the default toast.
     */
    protected boolean onHandleError(int code, String message) {
        return false;
    }

    protected boolean onHandleException(Throwable th) {
        return false;
    }

    protected abstract void onHandleSuccess(T data);

    protected QDBaseObserver() {
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onComplete");
    }

    /**
     * Override this to receive the response code and message as well. The default passes only the
     * data to the abstract method.
     */
    protected void onHandleSuccess(T data, int code, String message) {
        onHandleSuccess(data);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onNext(ServerResponse<T> serverResponse) {
        int code = serverResponse.getCode();
        String message = serverResponse.getMessage();
        if (serverResponse.isSuccess()) {
            onHandleSuccess(serverResponse.getData(), code, message);
        } else {
            // The code is kept in the exception so that onError can pass it to onHandleError. The
            // message comes from ErrorCode for that code.
            onError(new QDRxNetException(code, ErrorCode.getErrorMessage(code, message)));
        }
    }

    @Override
    public void onError(Throwable th) {
        // For network failures the toast is shown first. onHandleException then gets a new
        // Throwable with the same text, and its return value is ignored, so the toast cannot be
        // suppressed.
        if ((th instanceof SocketTimeoutException) || (th instanceof ConnectException) || (th instanceof UnknownHostException)) {
            QDToast.show(ApplicationContext.getInstance().getApplicationContext(), ErrorCode.getResultMessage(-10004), 0);
            onHandleException(new Throwable(ErrorCode.getResultMessage(-10004)));
        } else if (!onHandleException(th)) {
            // onHandleError gets the HTTP status code and ErrorCode's text for that status. If it
            // returns false, the exception's own message is shown in the toast instead.
            if (th instanceof HttpException) {
                HttpException httpException = (HttpException) th;
                if (onHandleError(httpException.code(), ErrorCode.getResultMessage(httpException.code()))) {
                    return;
                }
            }
            if ((th instanceof QDRxNetException) && onHandleError(((QDRxNetException) th).getCode(), th.getMessage())) {
                return;
            }
            // No toast is shown when the message is null or empty.
            if (!TextUtils.isEmpty(th.getMessage())) {
                QDToast.show(ApplicationContext.getInstance().getApplicationContext(), th.getMessage(), 0);
            }
        }
    }
}
