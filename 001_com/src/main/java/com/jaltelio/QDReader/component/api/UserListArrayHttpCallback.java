/*
 * Feeds a MicroBlogApi.UserListCallBack from a response. Unlike UserListHttpCallback, its extra
 * overload takes a JSONArray and it keeps no dataType. Java reaches that overload only for a
 * statically typed JSONArray argument.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;

import org.json.JSONArray;

import shellsuperv.vmppro;

final class UserListArrayHttpCallback extends QDHttpCallbackForData {
    
    final MicroBlogApi.UserListCallBack callBack;

    static {
        // 初始化本地方法
        vmppro.init(755);
        vmppro.init(754);
        vmppro.init(753);
    }
    
    UserListArrayHttpCallback(MicroBlogApi.UserListCallBack callBack) {
        super();

        this.callBack = callBack;
    }

    @Override
    public native void onSuccess(Object data, String msg, int code);

    public native void onSuccess(JSONArray data, String msg, int code) ;

    @Override
    public native void onError(int code, String msg);
}
