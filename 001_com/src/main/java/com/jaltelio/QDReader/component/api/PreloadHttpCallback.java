/*
 * A ResultCallback that wraps a ReadingPreferenceApi.PreloadCallBack. Its native onSuccess and
 * onError each receive the raw QDHttpResp, and the callBack field, set once in the constructor, is
 * its only state.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class PreloadHttpCallback extends ResultCallback {
    
    final ReadingPreferenceApi.PreloadCallBack callBack;

    static {
        // 初始化本地方法
        vmppro.init(304);
        vmppro.init(303);
    }
    
    PreloadHttpCallback(ReadingPreferenceApi.PreloadCallBack callBack) {
        super();

        this.callBack = callBack;
    }

    @Override
    public native void onSuccess(QDHttpResp rp);

    @Override
    public native void onError(QDHttpResp rp) ;

}
