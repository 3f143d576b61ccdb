/*
 * A ResultCallback that carries an int type and a ReadingPreferenceApi.PreferenceCallBack, both
 * fixed at construction. It passes them to native onSuccess and onError, each of which receives
 * the raw QDHttpResp.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class PreferenceHttpCallback extends ResultCallback {
    
    final int type;
    final ReadingPreferenceApi.PreferenceCallBack callBack;

    static {
        // 初始化本地方法
        vmppro.init(406);
        vmppro.init(405);
    }
    
    PreferenceHttpCallback(int type, ReadingPreferenceApi.PreferenceCallBack callBack){
        super();

        this.type = type;
        this.callBack = callBack;
    }

    @Override
    public native void onSuccess(QDHttpResp rp) ;

    @Override
    public native void onError(QDHttpResp rp) ;
}
