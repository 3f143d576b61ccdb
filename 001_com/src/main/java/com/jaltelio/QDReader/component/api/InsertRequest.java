/*
 * Packs a QDHttpClient, a Context and a ContentValues into an object that implements
 * QDRxNetHelper.HttpRequestCall. execute, which receives the ResultCallback, is final and native.
 */
package com.jaltelio.QDReader.component.api;

import android.content.ContentValues;
import android.content.Context;

import com.jaltelio.QDReader.component.rx.QDRxNetHelper;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

public final class InsertRequest implements QDRxNetHelper.HttpRequestCall {
    public final QDHttpClient client;
    public final Context context;
    public final ContentValues values;

    // 注册本地方法
    static {
        vmppro.init(66);
    }

    /**
     * All three are stored as given for the native QDRxNetHelper.HttpRequestCall.execute.
     */
    public InsertRequest(QDHttpClient client, Context context, ContentValues values) {
        // The constructor assigns references and makes no copy. Later changes the caller makes to
        // the same ContentValues object are therefore visible through values.
        this.client = client;
        this.context = context;
        this.values = values;
    }

    @Override
    public final native void execute(ResultCallback callback);
}
