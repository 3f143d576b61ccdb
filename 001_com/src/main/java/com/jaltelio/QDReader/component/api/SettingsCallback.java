/*
 * Adapts ResultCallback to a PairCallback, the same callback type SettingsApi.b takes, held in a
 * final field. The native onSuccess and onError overrides receive the raw QDHttpResp, and init ids
 * 493 and 492 run first.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.bll.callback.PairCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class SettingsCallback extends ResultCallback {
    final PairCallback callback;

    static {
        // Registers the native method implementations.
        vmppro.init(493);
        vmppro.init(492);
    }

    SettingsCallback(PairCallback callback) {
        this.callback = callback;
    }

    @Override
    public native void onSuccess(QDHttpResp resp);

    @Override
    public native void onError(QDHttpResp resp);
}
