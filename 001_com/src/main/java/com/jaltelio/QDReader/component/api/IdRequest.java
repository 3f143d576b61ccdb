/*
 * Packs a QDHttpClient, a Context and a long id into an object that implements
 * QDRxNetHelper.HttpRequestCall. The three fields are public and final, so their references cannot
 * change after construction. execute receives the ResultCallback and is both final and native, so
 * no subclass or Java override can replace it.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.rx.QDRxNetHelper;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

public final class IdRequest implements QDRxNetHelper.HttpRequestCall {
    public final QDHttpClient client;
    public final Context context;
    public final long id;

    // 注册本地方法
    static {
        vmppro.init(454);
    }

    /**
     * Client, context and id are stored as given for the native
     * QDRxNetHelper.HttpRequestCall.execute.
     */
    public IdRequest(QDHttpClient client, Context context, long id) {
        this.client = client;
        this.context = context;
        this.id = id;
    }

    @Override
    public final native void execute(ResultCallback callback);
}
