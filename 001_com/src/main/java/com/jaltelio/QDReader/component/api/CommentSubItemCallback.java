/*
 * A ResultCallback that carries a CommentApi.CommentSubItemListener into its native onSuccess and
 * onError. CommentSubItemCallback$1 supplies the type ArrayList<CommentMineSubItem>, which matches
 * the list that the listener's onSuccess accepts.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class CommentSubItemCallback extends ResultCallback {
    final CommentApi.CommentSubItemListener listener;

    static {
        vmppro.init(805);
        vmppro.init(804);
    }

    CommentSubItemCallback(CommentApi.CommentSubItemListener listener) {
        this.listener = listener;
    }

    @Override
    public native void onSuccess(QDHttpResp resp);

    @Override
    public native void onError(QDHttpResp resp);
}
