/*
 * Adapts a HourHongBaoApi.HourHongBaoSentListener to JsonHttpCallback. The listener is stored once
 * in a final field. The failure, JSON-success and login overrides are all native, and three
 * vmppro.init calls run before them at class initialization.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class HourHongBaoSentCallback extends JsonHttpCallback {

    /**
     * Its interface has onSuccess, onError and onLogin, matching the three overrides below one for
     * one.
     */
    final HourHongBaoApi.HourHongBaoSentListener listener;

    // 注册本地方法
    static {
        vmppro.init(810);
        vmppro.init(809);
        vmppro.init(808);
    }

    HourHongBaoSentCallback(HourHongBaoApi.HourHongBaoSentListener listener) {
        this.listener = listener;
    }

    @Override
    public native void onFailed(QDHttpResp resp, String msg);

    @Override
    public native void onJsonSuccess(JSONObject jsonObject, String msg, int code);

    /**
     * onLogin is overridden natively alongside onFailed and onJsonSuccess.
     */
    @Override
    public native void onLogin();
}
