/*
 * Adapts a HourHongBaoApi.HourHongBaoReceivedListener to JsonHttpCallback. The listener is fixed
 * in a final field at construction. All three overrides, for failure, JSON success and login, are
 * native and are preceded by three vmppro.init calls in the static block.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class HourHongBaoReceivedCallback extends JsonHttpCallback {

    /**
     * Its interface has onSuccess, onError and onLogin, matching the three overrides below one for
     * one.
     */
    final HourHongBaoApi.HourHongBaoReceivedListener listener;

    // 注册本地方法
    static {
        vmppro.init(799);
        vmppro.init(798);
        vmppro.init(797);
    }

    HourHongBaoReceivedCallback(HourHongBaoApi.HourHongBaoReceivedListener listener) {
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
