/*
 * Declares chapter-list requests as static native methods, along with the ChapterListCallback
 * interface through which most of them report a string on success or an int code with a message on
 * failure. Variant i takes a JsonHttpCallback and j a ResultCallback, while k and l return a
 * QDHttpResp directly with no callback. The package's ChapterListVerifyCallback and
 * ChapterListFallbackCallback hold the same ChapterListCallback together with a request's
 * arguments.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.component.universalverify.VerifyResult;

import shellsuperv.vmppro;

public class ChapterListApi {

    /**
     * Format with positional arguments: %1$d, %2$d and %3$d take integers and %4$s a string, so
     * String.format(chapterListFormat, 7L, 12L, 1, "abc") gives
     * "userid7bookid=12type=1chapterlist=abc".
     */
    private static String chapterListFormat = "userid%1$dbookid=%2$dtype=%3$dchapterlist=%4$s";

    public interface ChapterListCallback {
        void onError(int code, String str);

        void onSuccess(String str);
    }

    static {
        // Java runs static initializers in textual order, so chapterListFormat is assigned before
        // these 13 vmppro.init calls.
        vmppro.init(250);
        vmppro.init(249);
        vmppro.init(248);
        vmppro.init(247);
        vmppro.init(246);
        vmppro.init(245);
        vmppro.init(244);
        vmppro.init(243);
        vmppro.init(242);
        vmppro.init(241);
        vmppro.init(240);
        vmppro.init(239);
        vmppro.init(238);
    }

    /**
     * b takes the same arguments as c minus the VerifyResult; in both, the callback comes before
     * the trailing extra string.
     */
    public static native void b(Context context, long bookId, int type, String versionKey, String token, ChapterListCallback chapterListCallback, String extra);

    /**
     * m is private and a is package-private; both take only a bookId and return nothing, so a can
     * be called from the callback classes in this package.
     */
    private static native void m(long bookId);

    static native void a(long bookId);

    public static native void d(Context c, long bookId, String pageNum, int pageSize, String key, ChapterListCallback callback);

    public static native void i(Context context, long bookId, JsonHttpCallback callback);

    /**
     * e, g and h place the ChapterListCallback before trailing key arguments, so at a call site
     * the callback is not the last argument.
     */
    public static native void e(Context context, long bookId, String pageNum, int pageSize, String pageSizeStr, boolean locationMode, boolean orderFlag, String bookSource, ChapterListCallback callback, String key, String formatOption, String flag);

    public static native void j(Context context, long bookId, ResultCallback callback);

    public static native void g(Context context, long bookId, String versionKey, int pageSize, boolean orderFlag, boolean flag, String requestId, ChapterListCallback callback, String key);

    public static native void h(Context context, long bookId, String versionKey, int pageSize, boolean orderFlag, boolean flag, String requestId, ChapterListCallback callback, String key, String bookSource);

    /**
     * k and l take no Context and hand the QDHttpResp straight back to the caller; l differs only
     * by its orderFlag boolean.
     */
    public static native QDHttpResp k(long bookId, String versionKey, String key);

    public static native QDHttpResp l(long bookId, String versionKey, boolean orderFlag, String key);

    public static native void c(Context context, long bookId, int type, String versionKey, String token, VerifyResult verifyResult, ChapterListCallback chapterListCallback, String extra);

    /**
     * f is the widest variant, with 13 parameters. ChapterListVerifyCallback's constructor and its
     * a take the same bookId, versionKey, type, token, isOffline and forceRefresh in this order.
     */
    public static native void f(Context context, long bookId, String versionKey, int type, String token, boolean isOffline, boolean forceRefresh, String bookSource, VerifyResult verifyResult, ChapterListCallback chapterListCallback, String key, String formatOption, String flag);
}
