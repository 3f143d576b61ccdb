/*
 * Extends ResultCallback with native beforeSuccess, onSuccess and onError, each given the
 * QDHttpResp. It holds a wrapped ResultCallback, an ActivityHandler and an AtomicBoolean.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import shellsuperv.vmppro;

final class OnceResultCallback extends ResultCallback {
    /**
     * The field keeps the AtomicBoolean object that was passed in, not a copy. The constructor's
     * caller and this callback therefore share one flag and see each other's atomic updates.
     */
    final AtomicBoolean done;
    final ResultCallback callback;
    final ActivityHandler handler;

    static {
        // Registers the native method implementations.
        vmppro.init(785);
        vmppro.init(784);
        vmppro.init(783);
    }

    OnceResultCallback(AtomicBoolean done, ResultCallback callback, ActivityHandler handler) {
        this.done = done;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public native void beforeSuccess(QDHttpResp resp);

    @Override
    public native void onSuccess(QDHttpResp resp);

    @Override
    public native void onError(QDHttpResp resp);
}
