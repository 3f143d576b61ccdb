/*
 * A QDHttpCallbackForData for a MicroBlogApi.TrendCallBack. It has a native onSuccess override for
 * Object data, an extra JSONObject overload, and onError with a code and message. The JSONObject
 * form runs only when callers pass a statically typed JSONObject.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class TrendHttpCallback extends QDHttpCallbackForData {
    
    final MicroBlogApi.TrendCallBack callBack;

    static {
        // 初始化本地方法
        vmppro.init(867);
        vmppro.init(866);
        vmppro.init(865);
    }
    
    TrendHttpCallback(MicroBlogApi.TrendCallBack callBack) {
        super();

        this.callBack = callBack;
    }

    @Override
    public native void onSuccess(Object data, String msg, int code);

    public native void onSuccess(JSONObject data, String msg, int code);

    @Override
    public native void onError(int code, String msg);
}
