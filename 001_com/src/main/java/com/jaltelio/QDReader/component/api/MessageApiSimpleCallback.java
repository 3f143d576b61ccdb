/*
 * Wraps a MessageListener as a ResultCallback with only native onSuccess and onError overrides.
 * Unlike MessageApiCallback, it leaves beforeSuccess to the ResultCallback base class.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class MessageApiSimpleCallback extends ResultCallback {
    final MessageApi.MessageListener listener;

    static {
        vmppro.init(75);
        vmppro.init(74);
    }

    MessageApiSimpleCallback(MessageApi.MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public native void onSuccess(QDHttpResp qdHttpResp);

    @Override
    public native void onError(QDHttpResp qdHttpResp);
}
