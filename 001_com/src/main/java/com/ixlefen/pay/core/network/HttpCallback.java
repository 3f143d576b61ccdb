/*
 * Receives the stages of a request. OkBitmapRunnable calls beforeStart and beforeSuccess on its
 * worker thread. It posts onStart, onSuccess and onError to the main thread through
 * HttpOkImpl.Handler, and beforeSuccess is called only for a successful HttpResp.
 */
package com.ixlefen.pay.core.network;

import shellsuperv.vmppro;

public class HttpCallback {
    // Registers the packed native method bodies
    static {
        vmppro.init(3837);
        vmppro.init(3836);
        vmppro.init(3835);
        vmppro.init(3834);
        vmppro.init(3833);
        vmppro.init(3832);
        vmppro.init(3831);
        vmppro.init(3830);
    }

    public native void beforeStart();

    public native void beforeSuccess(HttpResp resp);

    public native void onError(HttpResp resp);

    public native void onLoading(long current, long total);

    public native void onLogin();

    public native void onStart();

    public native void onStop();

    public native void onSuccess(HttpResp resp);
}
