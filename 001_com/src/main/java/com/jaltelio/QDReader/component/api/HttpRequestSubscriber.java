/*
 * Implements QDRxNetHelper.HttpRequestCall. It keeps a QDHttpClient, a Context, a long id and an
 * endpoint string in final fields, and its native execute is handed the ResultCallback to report
 * to.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.rx.QDRxNetHelper;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

public final class HttpRequestSubscriber implements QDRxNetHelper.HttpRequestCall {
    public final QDHttpClient client;
    public final Context context;
    public final long id;
    public final String endpoint;

    static {
        // Registers the native method implementations.
        vmppro.init(37);
    }

    /**
     * All four values are stored exactly as given, and none is checked for null here.
     */
    public HttpRequestSubscriber(QDHttpClient client, Context context, long id, String endpoint) {
        this.client = client;
        this.context = context;
        this.id = id;
        this.endpoint = endpoint;
    }

    @Override
    public final native void execute(ResultCallback callback);
}
