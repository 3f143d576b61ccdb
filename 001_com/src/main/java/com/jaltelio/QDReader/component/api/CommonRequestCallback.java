/*
 * A ResultCallback that wraps another ResultCallback together with the request's int type and
 * Context, and overrides eight lifecycle hooks covering start, stop, loading progress, success,
 * error and login. All three fields are final and set in the constructor, so each native hook sees
 * the same wrapped callback, type and context for the life of the instance.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class CommonRequestCallback extends ResultCallback {
    final ResultCallback callback;
    final Context context;
    final int type;

    static {
        vmppro.init(723);
        vmppro.init(722);
        vmppro.init(721);
        vmppro.init(720);
        vmppro.init(719);
        vmppro.init(718);
        vmppro.init(717);
        vmppro.init(716);
    }

    CommonRequestCallback(int type, Context context, ResultCallback callback) {
        this.type = type;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public native void onStart();

    @Override
    public native void onStop();

    @Override
    public native void beforeStart();

    /**
     * Sizes arrive as longs, so totals beyond the int range can be represented.
     */
    @Override
    public native void onLoading(long totalSize, long currentSize);

    @Override
    public native void beforeSuccess(QDHttpResp resp);

    @Override
    public native void onSuccess(QDHttpResp resp);

    @Override
    public native void onError(QDHttpResp resp);

    @Override
    public native void onLogin();
}
