/*
 * Adapts a TaskInfoCallback to ResultCallback through native onSuccess and onError. It has the
 * same shape as TaskInfoCallbackAdapterAlt and differs only in the numbers passed to vmppro.init.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class TaskInfoCallbackAdapter extends ResultCallback {

    final TaskApi.TaskInfoCallback callback;

    static {
        vmppro.init(332);
        vmppro.init(331);
    }

    TaskInfoCallbackAdapter(TaskApi.TaskInfoCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public native void onSuccess(QDHttpResp resp);

    @Override
    public native void onError(QDHttpResp resp);
}
