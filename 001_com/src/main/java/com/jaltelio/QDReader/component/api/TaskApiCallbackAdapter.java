/*
 * Adapts a TaskCallback to ResultCallback and keeps a Context alongside it. Unlike the other task
 * adapters, it also overrides onLogin natively, so that ResultCallback hook is replaced too.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class TaskApiCallbackAdapter extends ResultCallback {

    final TaskApi.TaskCallback callback;
    final Context context;

    static {
        vmppro.init(85);
        vmppro.init(84);
        vmppro.init(83);
    }

    TaskApiCallbackAdapter(TaskApi.TaskCallback callback, Context context) {
        super();
        this.callback = callback;
        this.context = context;
    }

    @Override
    public native void onSuccess(QDHttpResp resp);

    @Override
    public native void onError(QDHttpResp resp);

    @Override
    public native void onLogin();
}
