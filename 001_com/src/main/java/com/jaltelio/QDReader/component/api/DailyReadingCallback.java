/*
 * A ResultCallback tied to one DailyReadingManager and one DailyReadingListener, both fixed at
 * construction. Its three overrides, beforeSuccess, onSuccess and onError, are native, so how a
 * response reaches the manager or the listener lives in those bodies.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

class DailyReadingCallback extends ResultCallback {

    final DailyReadingManager.DailyReadingListener listener;
    final DailyReadingManager manager;

    // Registers the protected native method bodies of this class.
    static {
        vmppro.init(346);
        vmppro.init(345);
        vmppro.init(344);
    }

    /**
     * Takes the manager first and the listener second, the reverse of the field order.
     */
    DailyReadingCallback(DailyReadingManager manager, DailyReadingManager.DailyReadingListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public native void beforeSuccess(QDHttpResp qDHttpResp);

    @Override
    public native void onSuccess(QDHttpResp qDHttpResp);

    @Override
    public native void onError(QDHttpResp qDHttpResp);
}
