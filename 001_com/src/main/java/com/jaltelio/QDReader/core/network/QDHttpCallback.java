package com.jaltelio.QDReader.core.network;

import com.jaltelio.QDReader.core.log.QDLog;

/**
 * Receives the outcome of a request made through QDHttp, on the main thread: onStart before it
 * is sent, then onSuccess or onError with the response, and onLogin when the server answered
 * that a login is needed (401). Subclasses override what they handle; the defaults log it.
 * beforeSuccess gets a successful response first, on the request's own thread, for work that
 * should not run on the main thread (parsing); by default it does nothing.
 */
public class QDHttpCallback {

    private static final String TAG = "QDHttpCallback";

    public void onStart() {
        QDLog.d(TAG, "onStart");
    }

    public void beforeSuccess(QDHttpResp resp) {
    }

    public void onSuccess(QDHttpResp resp) {
        QDLog.d(TAG, "onSuccess, errorCode = " + (resp == null ? "null" : String.valueOf(resp.getErrorCode())));
    }

    public void onError(QDHttpResp resp) {
        QDLog.e(TAG, "onError: " + (resp == null ? "no response" : resp.getErrorMessage()));
    }

    public void onLogin() {
        QDLog.d(TAG, "onLogin");
    }
}
