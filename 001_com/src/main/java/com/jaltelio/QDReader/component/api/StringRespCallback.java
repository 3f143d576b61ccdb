/*
 * Adapts ResultCallback to a ReadingApi.StringCallback held in a final field. The native onSuccess
 * and onError overrides receive the QDHttpResp, and init ids 530 and 529 run at class
 * initialization.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class StringRespCallback extends ResultCallback {
    final ReadingApi.StringCallback callback;

    static {
        // Registers the native method implementations.
        vmppro.init(530);
        vmppro.init(529);
    }

    StringRespCallback(ReadingApi.StringCallback callback) {
        this.callback = callback;
    }

    @Override
    public native void onSuccess(QDHttpResp resp);

    @Override
    public native void onError(QDHttpResp resp);
}
