/*
 * A ResultCallback that holds only a ReadingStatusListener and, unlike ReadingStatusCallback, no
 * book id; its onError and onSuccess are native.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class SimpleStatusCallback extends ResultCallback {
    final ReadingStatusApi.ReadingStatusListener listener;

    // Registers the protected native method bodies of this class.
    static {
        vmppro.init(202);
        vmppro.init(201);
    }

    SimpleStatusCallback(ReadingStatusApi.ReadingStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public native void onError(QDHttpResp qDHttpResp);

    @Override
    public native void onSuccess(QDHttpResp qDHttpResp);

}
