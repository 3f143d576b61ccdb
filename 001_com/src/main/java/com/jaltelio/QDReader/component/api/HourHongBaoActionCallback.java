/*
 * Wraps a HourHongBaoApi.HourHongBaoActionListener in a JsonHttpCallback. The listener is fixed at
 * construction in a final field. onJsonSuccess, onFailed and onLogin are all native overrides,
 * mirroring the listener's own onLogin, and are preceded by three vmppro.init calls.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class HourHongBaoActionCallback extends JsonHttpCallback {
    final HourHongBaoApi.HourHongBaoActionListener listener;

    // 注册本地方法
    static {
        vmppro.init(82);
        vmppro.init(81);
        vmppro.init(80);
    }

    HourHongBaoActionCallback(HourHongBaoApi.HourHongBaoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public native void onJsonSuccess(JSONObject jsonObject, String msg, int statusCode);

    @Override
    public native void onFailed(QDHttpResp resp, String error);

    @Override
    public native void onLogin();
}
