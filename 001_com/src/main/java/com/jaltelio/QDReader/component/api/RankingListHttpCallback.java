/*
 * A QDHttpCallbackForData for a RankingApi.RankingListCallBack. The native onSuccess(Object)
 * overrides the base method, while onSuccess(JSONObject) is a separate overload that Java selects
 * only when the argument's static type is JSONObject.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class RankingListHttpCallback extends QDHttpCallbackForData {
    
    final RankingApi.RankingListCallBack callBack;

    static {
        // 初始化本地方法
        vmppro.init(766);
        vmppro.init(765);
        vmppro.init(764);
    }
    
    RankingListHttpCallback(RankingApi.RankingListCallBack callBack) {
        super();

        this.callBack = callBack;
    }

    @Override
    public native void onSuccess(Object data, String msg, int code);

    public native void onSuccess(JSONObject data, String msg, int code);

    @Override
    public native void onError(int code, String msg);
}
