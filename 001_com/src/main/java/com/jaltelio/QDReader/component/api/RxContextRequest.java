/*
 * HttpRequestCall for QDRxNetHelper that holds a Context and a long item id, both final and set by
 * the constructor. The native execute receives the ResultCallback to report to.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.rx.QDRxNetHelper;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

public final class RxContextRequest implements QDRxNetHelper.HttpRequestCall {
    public final Context context;

    public final long itemId;

    static {
        vmppro.init(795);
    }

    public RxContextRequest(Context context, long itemId) {
        this.context = context;
        this.itemId = itemId;
    }

    @Override
    public final native void execute(ResultCallback callback);
}
