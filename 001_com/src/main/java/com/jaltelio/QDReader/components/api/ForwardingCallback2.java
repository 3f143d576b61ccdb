/*
 * Forwards an HTTP result to a ResponseHandler untouched. On success the whole response goes to
 * handleResponse, which does its own parsing, and a failure is reported as code -1 with the error
 * response.
 */
package com.jaltelio.QDReader.components.api;

import com.jaltelio.QDReader.components.network.ResponseHandler;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

final class ForwardingCallback2 extends QDHttpCallback {

    /**
     * Set once in the constructor and used by both callback methods.
     */
    final ResponseHandler listener;
    
    ForwardingCallback2(ResponseHandler listener) {
        this.listener = listener;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(QDHttpResp hr) {
        listener.handleResponse(hr);
    }

    @Override
    public void onError(QDHttpResp errorResp) {
        listener.onError(-1, errorResp);
    }

}
