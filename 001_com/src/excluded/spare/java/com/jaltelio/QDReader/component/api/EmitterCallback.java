/*
 * Adapts a JsonHttpCallback to an RxJava ObservableEmitter. The constructor stores the emitter,
 * and the native overrides e and d receive either the parsed JSON reply or the raw QDHttpResp,
 * each with a message.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import io.reactivex.ObservableEmitter;

import org.json.JSONObject;

import shellsuperv.vmppro;

final class EmitterCallback extends JsonHttpCallback {
    
    final ObservableEmitter emitter;

    static {
        // 初始化本地方法
        vmppro.init(387);
        vmppro.init(386);
    }
    
    EmitterCallback(ObservableEmitter emitter){
        super();
        
        this.emitter = emitter;
    }
    @Override
    public native void e(JSONObject json, String msg, int code) ;

    @Override
    public native void d(QDHttpResp rp, String msg) ;
}
