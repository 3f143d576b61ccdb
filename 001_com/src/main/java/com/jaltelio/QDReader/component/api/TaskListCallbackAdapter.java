/*
 * Holds a TaskListCallback, whose onSuccess takes a list of UserTaskItem and whose onError takes a
 * String. It exposes that callback to the network layer through native onSuccess and onError
 * overrides.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class TaskListCallbackAdapter extends ResultCallback {

    final TaskApi.TaskListCallback callback;

    static {
        vmppro.init(782);
        vmppro.init(781);
    }

    TaskListCallbackAdapter(TaskApi.TaskListCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public native void onSuccess(QDHttpResp resp);

    @Override
    public native void onError(QDHttpResp resp);
}
