/*
 * A ResultCallback holding one MicroBlogApi.ResultCallBack2, whose only method takes a boolean.
 * The native onSuccess and onError receive the raw QDHttpResp and keep that callback as their only
 * stored state.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class ResultHttpCallback extends ResultCallback {
    
    final MicroBlogApi.ResultCallBack2 callBack;

    static {
        // 初始化本地方法
        vmppro.init(342);
        vmppro.init(341);
    }

    ResultHttpCallback(MicroBlogApi.ResultCallBack2 callBack) {
        super();

        this.callBack = callBack;
    }

    @Override
    public native void onSuccess(QDHttpResp rp) ;

    @Override
    public native void onError(QDHttpResp rp) ;
}
