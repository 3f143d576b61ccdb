/*
 * Presents a FansCallback as a ResultCallback so it can be handed to a request. The FansApi and
 * callback passed to the constructor are kept unchanged in final fields, and the native overrides
 * receive each QDHttpResp.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

class FansListCallbackAdapter extends ResultCallback {

    final FansApi api;
    final FansApi.FansCallback callback;

    static {
        vmppro.init(481);
        vmppro.init(480);
    }

    FansListCallbackAdapter(FansApi api, FansApi.FansCallback callback) {
        super();
        this.api = api;
        this.callback = callback;
    }

    @Override
    public native void onSuccess(QDHttpResp resp);

    @Override
    public native void onError(QDHttpResp resp);
}
