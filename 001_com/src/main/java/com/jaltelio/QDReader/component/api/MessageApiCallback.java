/*
 * Wraps a MessageListener as a ResultCallback. Unlike MessageApiSimpleCallback, it overrides
 * beforeSuccess natively as well as onSuccess and onError, and its static block calls vmppro.init
 * for three numbers.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class MessageApiCallback extends ResultCallback {
    final MessageApi.MessageListener listener;

    static {
        vmppro.init(453);
        vmppro.init(452);
        vmppro.init(451);
    }

    MessageApiCallback(MessageApi.MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public native void beforeSuccess(QDHttpResp qdHttpResp);

    @Override
    public native void onSuccess(QDHttpResp qdHttpResp);

    @Override
    public native void onError(QDHttpResp qdHttpResp);
}
