/*
 * A JsonHttpCallback that holds one NewUserApi.GiftCallBack. Its native overrides handle the
 * parsed JSONObject reply and the failure case with its QDHttpResp and message, and answer the
 * protected isLogoutHandled hook.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class GiftClaimCallback extends JsonHttpCallback {
    
    /**
     * Final and set once, so each instance serves exactly one GiftCallBack.
     */
    final NewUserApi.GiftCallBack callBack;

    static {
        // 初始化本地方法
        vmppro.init(393);
        vmppro.init(392);
        vmppro.init(391);
    }

    GiftClaimCallback(NewUserApi.GiftCallBack callBack) {
        super();

        this.callBack = callBack;
    }

    @Override
    protected native boolean isLogoutHandled();

    @Override
    public native void onJsonSuccess(JSONObject json, String msg, int code) ;

    @Override
    public native void onFailed(QDHttpResp rp, String msg) ;
}
