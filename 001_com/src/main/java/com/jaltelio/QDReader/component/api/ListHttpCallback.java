/*
 * Passes list results to a raw ICommonListCallBack. It overrides success with Object data, error
 * with a code and message, and onLogin, all native. The extra JSONArray onSuccess overload is
 * reached only when the argument is a statically typed JSONArray.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.api.callback.ICommonListCallBack;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;

import org.json.JSONArray;

import shellsuperv.vmppro;

final class ListHttpCallback extends QDHttpCallbackForData {
    
    final ICommonListCallBack callBack;

    static {
        // 初始化本地方法
        vmppro.init(688);
        vmppro.init(687);
        vmppro.init(686);
        vmppro.init(685);
    }

    ListHttpCallback(ICommonListCallBack callBack) {
        super();

        this.callBack = callBack;
    }

    @Override
    public native void onSuccess(Object data, String msg, int code);

    public native void onSuccess(JSONArray data, String msg, int code) ;

    @Override
    public native void onError(int code, String msg) ;

    @Override
    public native void onLogin() ;


}
