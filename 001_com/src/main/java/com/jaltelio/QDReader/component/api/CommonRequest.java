/*
 * ResultCallback with no fields of its own; both onSuccess and onError are native, and the static
 * block calls vmppro.init twice on class load.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class CommonRequest extends ResultCallback {
    static {
        vmppro.init(95);
        vmppro.init(94);
    }

    @Override
    public native void onSuccess(QDHttpResp response);

    @Override
    public native void onError(QDHttpResp response);

}
