/*
 * A ResultCallback bound to one book id and one ReadingStatusListener; both of its overrides are
 * native, so the path from a response to the listener is in those bodies.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class ReadingStatusCallback extends ResultCallback {

    final long bookId;
    final ReadingStatusApi.ReadingStatusListener listener;

    // Registers the protected native method bodies of this class.
    static {
        vmppro.init(272);
        vmppro.init(271);
    }

    /**
     * No checks are made; a null listener is stored as is.
     */
    ReadingStatusCallback(long bookId, ReadingStatusApi.ReadingStatusListener listener) {
        this.bookId = bookId;
        this.listener = listener;
    }

    @Override
    public native void onError(QDHttpResp qDHttpResp);

    @Override
    public native void onSuccess(QDHttpResp qDHttpResp);
}
