package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

/**
 * The red-packet (红包) list requests that the views make directly. Each request is tagged with its
 * context; the answer goes to the callback.
 */
public class HongBaoApi {

    /** One page of the red-packet rich list (the top senders) of one list type. */
    public static void getRichUsers(Context context, int pageIndex, int pageSize, int type, ResultCallback callback) {
        new QDHttpClient.Builder().build().get(context.toString(), Urls.getHongBaoRichTopUrl(pageIndex, pageSize, type), callback);
    }
}
