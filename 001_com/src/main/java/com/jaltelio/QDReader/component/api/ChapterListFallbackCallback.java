/*
 * A ResultCallback that stores, at construction, the ChapterListCallback to report to and the
 * request's bookId, Context, versionId, type, versionKey and token, and overrides onSuccess and
 * onError with native bodies that receive a QDHttpResp. Static a takes the values of
 * ChapterListApi.c minus extra, with the callback and VerifyResult swapped. Static b takes the
 * callback with a response and a Throwable. Both declare Exception, so callers must catch or
 * rethrow it.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.universalverify.VerifyResult;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class ChapterListFallbackCallback extends ResultCallback {
    static {
        vmppro.init(803);
        vmppro.init(802);
        vmppro.init(801);
        vmppro.init(800);
    }

    final ChapterListApi.ChapterListCallback callback;
    final long bookId;
    final Context context;
    /**
     * versionId is a long kept beside the String versionKey; the constructor takes it between
     * context and type.
     */
    final long versionId;
    final int type;
    final String versionKey;
    final String token;

    ChapterListFallbackCallback(ChapterListApi.ChapterListCallback callback, long bookId, Context context, long versionId, int type, String versionKey, String token) {
        this.callback = callback;
        this.bookId = bookId;
        this.context = context;
        this.versionId = versionId;
        this.type = type;
        this.versionKey = versionKey;
        this.token = token;
    }

    @Override
    public native void onSuccess(QDHttpResp resp);

    @Override
    public native void onError(QDHttpResp resp);

    static native void a(Context context, long bookId, int type, String versionKey, String token, ChapterListApi.ChapterListCallback callback, VerifyResult verifyResult) throws Exception;

    static native void b(ChapterListApi.ChapterListCallback callback, QDHttpResp resp, Throwable throwable) throws Exception;
}
