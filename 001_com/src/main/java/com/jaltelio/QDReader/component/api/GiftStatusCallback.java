/*
 * Has the same members and signatures as GiftClaimCallback, a JsonHttpCallback over one
 * NewUserApi.GiftCallBack. Only the native bodies, set up by different vmppro.init arguments in
 * its static block, can differ.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class GiftStatusCallback extends JsonHttpCallback {
    
    final NewUserApi.GiftCallBack callBack;

    static {
        // 初始化本地方法
        vmppro.init(19);
        vmppro.init(18);
        vmppro.init(17);
    }

    GiftStatusCallback(NewUserApi.GiftCallBack callBack) {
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
