/*
 * A ResultCallback that holds a ResponseCallback, so code that accepts only a ResultCallback can
 * be given a ResponseCallback wrapped in this class; both QDHttpResp handlers are native.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.bll.callback.ResponseCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class ResponseCallbackAdapter extends ResultCallback {
    /**
     * Final and set only by the constructor, so one adapter stays bound to one ResponseCallback
     * for its whole life.
     */
    final ResponseCallback callback;

    static {
        vmppro.init(120);
        vmppro.init(119);
    }

    ResponseCallbackAdapter(ResponseCallback callBack) {
        this.callback = callBack;
    }

    @Override
    native public void onSuccess(QDHttpResp response);

    @Override
    native public void onError(QDHttpResp error);
}
