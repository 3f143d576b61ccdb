/*
 * Holds a dataType int and a MicroBlogApi.UserListCallBack, both final and set in the constructor
 * with dataType first. Its only behaviour is the native onSuccess(Object) override, its JSONObject
 * overload (chosen only for a statically typed JSONObject), and onError.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class UserListHttpCallback extends QDHttpCallbackForData {
    
    final MicroBlogApi.UserListCallBack callBack;
    final int dataType;

    static {
        // 初始化本地方法
        vmppro.init(870);
        vmppro.init(869);
        vmppro.init(868);
    }
    
    UserListHttpCallback(int dataType, MicroBlogApi.UserListCallBack callBack){
        super();

        this.dataType = dataType;
        this.callBack = callBack;
    }

    @Override
    public native void onSuccess(Object data, String msg, int code);

    public native void onSuccess(JSONObject data, String msg, int code) ;
    @Override
    public native void onError(int code, String msg) ;
}
