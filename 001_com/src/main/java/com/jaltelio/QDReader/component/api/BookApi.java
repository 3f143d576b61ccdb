/*
 * Declares static native methods whose bodies are bound when the class initializes. Most return
 * void and take a Context with a ResultCallback or JsonHttpCallback. A few return a QDHttpResp to
 * the caller directly. buyChapter instead reports through ChargeCallback, the one nested type
 * here, so its outcome arrives as a Bundle or as an error message.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;
import android.os.Bundle;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

public class BookApi {
    static {
        // Registers the native method implementations.
        vmppro.init(528);
        // These continue the descending run from 528 on the line above, down to 519. All ten calls
        // finish during class initialization. The JVM runs that once, before the first call to any
        // native below.
        vmppro.init(527);
        vmppro.init(526);
        vmppro.init(525);
        vmppro.init(524);
        vmppro.init(523);
        vmppro.init(522);
        vmppro.init(521);
        vmppro.init(520);
        vmppro.init(519);
    }

    public static native void a(Context context, long bookId, long chapterId, String content, int flag, int type, int seq, String endpoint, int state, ResultCallback callback);
    public static native void b(Context context, long encBookId, long encChapterId, long encUserId, int page, int pageSize, int flag, ResultCallback callback);
    public static native void c(Context context, long encBookId, long encChapterId, long[] ids, ResultCallback callback);
    public static native QDHttpResp d(long encBookId, long encChapterId);
    public static native void e(Context context, JsonHttpCallback callback);
    public static native QDHttpResp f(long encKindId, long encBookId);
    public static native void g(Context context, long encBookId, long encChapterId, int page, int pageSize, int flag, int state, int sort, ResultCallback callback);
    public static native void h(Context context, long encBookId, long encChapterId, int page, int pageSize, int flag, long extra, ResultCallback callback);
    public static native void i(Context context, long encBookId, long encChapterId, long extra, int interval, ResultCallback callback);
    public static native void j(Context context, long encBookId, long encChapterId, long page, int pageSize, long keyword, long extra, JsonHttpCallback callback);

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native QDHttpResp readBookCache(long bookId, long chapterId);

    /**
     * Like readBookCache just above, this hands its QDHttpResp back as the return value, so the
     * caller holds the response as soon as the call returns.
     */
    public static native QDHttpResp readRankCache(long bookId, long chapterId);

    /**
     * These calls return void, so their only result channel is the ResultCallback passed in.
     */
    public static native void getWelfare(Context context, ResultCallback callback);

    public static native void useCoupon(Context context, long audioId, ResultCallback callback);

    public static native void getAudioBookInfo(Context context, long audioId, ResultCallback callback);

    public static native void getChapterList(Context context, long audioId, long lastChapterId, String chapterIds, ResultCallback callback);

    /**
     * Takes a ChargeCallback instead of a ResultCallback, so the purchase outcome reaches the
     * caller only through the three methods of that interface below.
     */
    public static native void buyChapter(Context context, long audioId, long chapterId, int autoBuy, ChargeCallback callback);

    /** The result of buyChapter: a Bundle with the balance, exchange text and chapter, or a message and code. */
    public interface ChargeCallback {
        /**
         * No method here has a default body, so an implementer must supply all three. That
         * includes both onError overloads, with and without the int code.
         */
        void onSuccess(Bundle bundle);
        void onError(String message, int errorCode);
        void onError(String message);
    }
}
