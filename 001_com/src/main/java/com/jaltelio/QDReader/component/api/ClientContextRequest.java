/*
 * Packages a user id, an HTTP client and a Context as a QDRxNetHelper.HttpRequestCall. The three
 * public final fields are fixed at construction, and the native execute reports through the
 * ResultCallback it is given on each call.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.rx.QDRxNetHelper;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

public final class ClientContextRequest implements QDRxNetHelper.HttpRequestCall {
    
    public final long userId;
    public final QDHttpClient client;
    public final Context context;

    static {
        // 初始化本地方法
        vmppro.init(794);
    }

    public ClientContextRequest(long userId, QDHttpClient client, Context context) {
        this.userId = userId;
        this.client = client;
        this.context = context;
    }

    @Override
    public final native void execute(ResultCallback callback);
}
