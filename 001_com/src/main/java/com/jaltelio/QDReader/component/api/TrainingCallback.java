/*
 * A JsonHttpCallback tied to a NewUserApi.TrainingDetailCallBack. It has the same three native
 * members as GiftClaimCallback: the protected isLogoutHandled hook, onJsonSuccess for the parsed
 * JSONObject, and onFailed with the QDHttpResp and a message.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class TrainingCallback extends JsonHttpCallback {
    
    final NewUserApi.TrainingDetailCallBack callBack;

    static {
        // 初始化本地方法
        vmppro.init(457);
        vmppro.init(456);
        vmppro.init(455);
    }
    
    TrainingCallback(NewUserApi.TrainingDetailCallBack callBack) {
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
