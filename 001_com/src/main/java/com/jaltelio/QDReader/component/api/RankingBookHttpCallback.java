/*
 * Holds a category id and a RankingApi.RankingBookCallBack for native success and error handlers.
 * The constructor takes categoryId first, and both fields stay fixed for the life of the instance.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class RankingBookHttpCallback extends QDHttpCallbackForData {

    final RankingApi.RankingBookCallBack callBack;
    final long categoryId;

    static {
        // 初始化本地方法
        vmppro.init(72);
        vmppro.init(71);
        vmppro.init(70);
    }

    RankingBookHttpCallback(long categoryId, RankingApi.RankingBookCallBack callBack){
        super();

        this.categoryId = categoryId;
        this.callBack = callBack;
    }

    @Override
    public native void onSuccess(Object data, String msg, int code);

    /**
     * Java chooses this overload only for a statically typed JSONObject argument; Object arguments
     * go to the override above.
     */
    public native void onSuccess(JSONObject data, String msg, int code);

    @Override
    public native void onError(int code, String msg);
}
