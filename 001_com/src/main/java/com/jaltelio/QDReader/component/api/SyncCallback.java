/*
 * A ResultCallback with no state of its own; both onSuccess and onError are native, so all
 * handling of a response is in those bodies.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class SyncCallback extends ResultCallback {

    // Registers the protected native method bodies of this class.
    static {
        vmppro.init(696);
        vmppro.init(695);
    }

    @Override
    public native void onSuccess(QDHttpResp qDHttpResp);

    @Override
    public native void onError(QDHttpResp qDHttpResp);
}
