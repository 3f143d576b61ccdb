/*
 * Implements QDRxNetHelper.HttpRequestCall by holding a QDHttpClient and a Context, both public
 * and fixed at construction, whose native execute is handed a ResultCallback. The static block
 * calls vmppro.init once when the class is first initialized.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.rx.QDRxNetHelper;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

public final class RxHttpSource implements QDRxNetHelper.HttpRequestCall {
    static {
        vmppro.init(196);
    }

    public final QDHttpClient client;
    public final Context context;

    public RxHttpSource(QDHttpClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public final native void execute(ResultCallback callback);
}
