/*
 * ResultCallback that holds an item id and an InteractionApi.InteractionItemCallback. Both fields
 * are final and set once by the constructor, so the native onSuccess and onError always see the
 * values the request was built with.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class InteractionItemRequest extends ResultCallback {
    final long itemId;
    final InteractionApi.InteractionItemCallback callback;

    static {
        vmppro.init(35);
        vmppro.init(34);
    }

    InteractionItemRequest(long itemId, InteractionApi.InteractionItemCallback callback) {
        this.itemId = itemId;
        this.callback = callback;
    }

    @Override
    public native void onSuccess(QDHttpResp response);

    @Override
    public native void onError(QDHttpResp response);
}
