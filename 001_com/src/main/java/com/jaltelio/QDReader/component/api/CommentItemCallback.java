/*
 * A ResultCallback that carries a CommentApi.CommentItemListener into its native onSuccess and
 * onError. CommentItemCallback$1 supplies the type ArrayList<CommentMineItem>, which matches the
 * list that the listener's onItemsLoaded accepts.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class CommentItemCallback extends ResultCallback {
    final CommentApi.CommentItemListener listener;

    static {
        vmppro.init(612);
        vmppro.init(611);
    }

    CommentItemCallback(CommentApi.CommentItemListener listener) {
        this.listener = listener;
    }

    @Override
    public native void onSuccess(QDHttpResp resp);

    @Override
    public native void onError(QDHttpResp resp);
}
