/*
 * ResultCallback that carries one JsonCallback into its native onSuccess and onError, which both
 * receive the QDHttpResp. The field is final and set only by the constructor.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.bll.callback.JsonCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class CallbackRequest extends ResultCallback {
    final JsonCallback callback;

    static {
        vmppro.init(736);
        vmppro.init(735);
    }

    CallbackRequest(JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public native void onSuccess(QDHttpResp response);

    @Override
    public native void onError(QDHttpResp response);

}
