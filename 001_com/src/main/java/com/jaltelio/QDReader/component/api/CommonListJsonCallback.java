/*
 * JSON HTTP callback holding an ICommonListCallBack; its two native overrides receive either the
 * parsed JSONObject with the response body and request id, or the failed QDHttpResp with an error
 * string.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.api.callback.ICommonListCallBack;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class CommonListJsonCallback extends JsonHttpCallback {

    /**
     * Raw type, so an ICommonListCallBack of any element type can be stored here without a
     * compile-time check.
     */
    final ICommonListCallBack callback;

    static {
        vmppro.init(340);
        vmppro.init(339);
    }

    CommonListJsonCallback(ICommonListCallBack callback) {
        this.callback = callback;
    }

    @Override
    native public void onJsonSuccess(JSONObject jsonObject, String responseBody, int reqID);

    @Override
    native public void onFailed(QDHttpResp resp, String err);

}
