/*
 * Pairs a QDHttpClient with a Context as a package-private QDRxNetHelper.HttpRequestCall. The
 * callback is a parameter of the native execute, not a field, so one instance may be executed with
 * different ResultCallbacks.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.rx.QDRxNetHelper;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class PreferenceRequest implements QDRxNetHelper.HttpRequestCall {
    
    final Context context;
    final QDHttpClient client;

    static {
        // 初始化本地方法
        vmppro.init(179);
    }
    
    PreferenceRequest(QDHttpClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public native void execute(ResultCallback callback);
}
