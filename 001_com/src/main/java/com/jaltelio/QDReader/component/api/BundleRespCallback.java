/*
 * Adapts the network layer's ResultCallback to a ReadingApi.BundleCallback, kept in a final field.
 * The native onSuccess and onError overrides both receive the QDHttpResp. Init ids 683 and 682 run
 * at class initialization.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class BundleRespCallback extends ResultCallback {
    final ReadingApi.BundleCallback callback;

    static {
        // Registers the native method implementations.
        vmppro.init(683);
        vmppro.init(682);
    }

    BundleRespCallback(ReadingApi.BundleCallback callback) {
        this.callback = callback;
    }

    @Override
    public native void onSuccess(QDHttpResp resp);

    @Override
    public native void onError(QDHttpResp resp);
}
