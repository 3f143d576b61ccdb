/*
 * Same structure as TaskInfoCallbackAdapter: it holds one TaskInfoCallback in a final field and
 * exposes it through native onSuccess and onError, with its own vmppro.init numbers.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class TaskInfoCallbackAdapterAlt extends ResultCallback {

    final TaskApi.TaskInfoCallback callback;

    static {
        vmppro.init(77);
        vmppro.init(76);
    }

    TaskInfoCallbackAdapterAlt(TaskApi.TaskInfoCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public native void onSuccess(QDHttpResp resp);

    @Override
    public native void onError(QDHttpResp resp);
}
