/*
 * Adapts ResultCallback to a UserApi.JsonCallback held in a final field. Its native onSuccess and
 * onError receive the raw QDHttpResp. Init ids 91 and 90 run when the class initializes.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class JsonRespCallback extends ResultCallback {
    final UserApi.JsonCallback callback;

    static {
        // Registers the native method implementations.
        vmppro.init(91);
        vmppro.init(90);
    }

    JsonRespCallback(UserApi.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public native void onSuccess(QDHttpResp resp);

    @Override
    public native void onError(QDHttpResp resp);
}
