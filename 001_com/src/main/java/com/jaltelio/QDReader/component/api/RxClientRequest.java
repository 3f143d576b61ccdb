/*
 * HttpRequestCall for QDRxNetHelper that holds a QDHttpClient and a Context. Both fields are
 * public, final and set once by the constructor, and the native execute receives the
 * ResultCallback to report to.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.rx.QDRxNetHelper;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

public final class RxClientRequest implements QDRxNetHelper.HttpRequestCall {
    public final QDHttpClient client;

    public final Context context;

    static {
        vmppro.init(675);
    }

    public RxClientRequest(QDHttpClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public final native void execute(ResultCallback callback);
}
