/*
 * ResultCallback holding one ObjectCallback, set once by the constructor. Its onSuccess and
 * onError are native and receive the QDHttpResp; it has the same shape as SettingsCallbackRequest
 * but runs different vmppro.init numbers.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.bll.callback.ObjectCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class SettingsRequest extends ResultCallback {
    final ObjectCallback callback;

    static {
        vmppro.init(818);
        vmppro.init(817);
    }

    SettingsRequest(ObjectCallback callback) {
        this.callback = callback;
    }

    @Override
    public native void onSuccess(QDHttpResp response);

    @Override
    public native void onError(QDHttpResp response);

}
