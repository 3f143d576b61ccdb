/*
 * Passes an ActionCallBack and a Context into a QDHttpCallbackForData. Both are final and set only
 * by the constructor, for use by the native success, error and logout overrides.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class ActionHttpCallback extends QDHttpCallbackForData {
    
    final MicroBlogApi.ActionCallBack callBack;
    final Context context;

    static {
        // 初始化本地方法
        vmppro.init(293);
        vmppro.init(292);
        vmppro.init(291);
        vmppro.init(290);
    }
    
    ActionHttpCallback(MicroBlogApi.ActionCallBack callBack, Context context){
        super();

        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public native void onSuccess(Object data, String msg, int code);
    
    /**
     * This is an overload, not an override. Java picks it only when the caller's static argument
     * type is JSONObject; a call through the base type's Object parameter reaches the other
     * onSuccess.
     */
    public native void onSuccess(JSONObject data, String msg, int code);

    @Override
    public native void onError(int code, String msg);

    @Override
    public native boolean onLogout() ;

}
