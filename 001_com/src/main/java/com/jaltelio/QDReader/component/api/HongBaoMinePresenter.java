/*
 * Supplies a QDRxNetHelper.HttpRequestCall. It fixes an HTTP client, a Context and a long id when
 * constructed, and its native execute receives the ResultCallback that the request's outcome is
 * meant to reach.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.rx.QDRxNetHelper;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

public final class HongBaoMinePresenter implements QDRxNetHelper.HttpRequestCall {

    public final QDHttpClient client;
    public final Context context;
    public final long id;

    static {
        vmppro.init(294);
    }

    public HongBaoMinePresenter(QDHttpClient client, Context context, long id) {
        this.client = client;
        this.context = context;
        this.id = id;
    }

    @Override
    public final native void execute(ResultCallback callback);
}
