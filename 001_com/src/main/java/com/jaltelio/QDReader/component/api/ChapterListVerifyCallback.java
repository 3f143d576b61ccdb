/*
 * A ResultCallback bound to one chapter-list request. The constructor stores the
 * ChapterListCallback and nine request values, including the isOffline and forceRefresh flags, and
 * the native onSuccess and onError receive the QDHttpResp. Static a takes the leading arguments of
 * ChapterListApi.f up to forceRefresh, followed by extra, the callback and the VerifyResult.
 * Static b takes the callback with a response and a Throwable, and both helpers declare Exception.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.universalverify.VerifyResult;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

final class ChapterListVerifyCallback extends ResultCallback {
    static {
        vmppro.init(194);
        vmppro.init(193);
        vmppro.init(192);
        vmppro.init(191);
    }

    final ChapterListApi.ChapterListCallback callback;
    final long bookId;
    final Context context;
    final long versionId;
    final String versionKey;
    final int type;
    final String token;
    final boolean isOffline;
    final boolean forceRefresh;
    final String extra;

    /**
     * The constructor's order differs from the static a: versionId sits between context and
     * versionKey, and extra comes last. Several neighbouring arguments are Strings or booleans, so
     * a swap compiles unnoticed.
     */
    ChapterListVerifyCallback(ChapterListApi.ChapterListCallback callback, long bookId, Context context, long versionId, String versionKey, int type, String token, boolean isOffline, boolean forceRefresh, String extra) {
        this.callback = callback;
        this.bookId = bookId;
        this.context = context;
        this.versionId = versionId;
        this.versionKey = versionKey;
        this.type = type;
        this.token = token;
        this.isOffline = isOffline;
        this.forceRefresh = forceRefresh;
        this.extra = extra;
    }

    @Override
    public native void onSuccess(QDHttpResp resp);

    @Override
    public native void onError(QDHttpResp resp);

    static native void a(Context context, long bookId, String versionKey, int type, String token, boolean isOffline, boolean forceRefresh, String extra, ChapterListApi.ChapterListCallback callback, VerifyResult verifyResult) throws Exception;

    static native void b(ChapterListApi.ChapterListCallback callback, QDHttpResp resp, Throwable throwable) throws Exception;
}
