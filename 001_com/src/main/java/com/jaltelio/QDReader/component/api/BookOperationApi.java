/*
 * Declares book-related requests as static native methods, along with the three listener
 * interfaces that some of them report through. Requests c to h and the two named ones at the end
 * take the framework's ResultCallback, while a, b and i to m take one of the listener types
 * instead. The JsonHttpCallback subclasses in this package hold these same listener types
 * alongside a Context. The static block calls vmppro.init for 13 numbers before any method of the
 * class can run.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import org.json.JSONObject;

import shellsuperv.vmppro;

public class BookOperationApi {
    static {
        vmppro.init(831);
        vmppro.init(830);
        vmppro.init(829);
        vmppro.init(828);
        vmppro.init(827);
        vmppro.init(826);
        vmppro.init(825);
        vmppro.init(824);
        vmppro.init(823);
        vmppro.init(822);
        vmppro.init(821);
        vmppro.init(820);
        vmppro.init(819);
    }

    /**
     * Extends BookApiJsonListener, so an implementer must supply onResult, onError(String) and
     * onComplete; a listener of this type can be passed wherever a BookApiJsonListener is
     * expected.
     */
    public interface BookApiCompletionListener extends BookApiJsonListener {
        void onComplete();
    }

    /**
     * Its onError gets only a message; BookApiResultListener's onError also receives an int code.
     */
    public interface BookApiJsonListener {
        void onResult(String result, JSONObject json);

        void onError(String message);
    }

    /**
     * Has the same onResult shape as BookApiJsonListener, but the two are not related by
     * inheritance, so neither can stand in for the other.
     */
    public interface BookApiResultListener {
        void onResult(String result, JSONObject json);

        void onError(String message, int code);
    }

    /**
     * c, d and h take a boolean isLogin right after the Context. The callback type is written out
     * by its full name because this file imports no ResultCallback.
     */
    public static native void c(Context context, boolean isLogin, final int paged, final com.jaltelio.QDReader.framework.network.qd.ResultCallback internalCallback);

    public static native void d(Context context, boolean isLogin, final int type, final com.jaltelio.QDReader.framework.network.qd.ResultCallback internalCallback);

    public static native void e(Context context, int category, final int page, int sortType, final com.jaltelio.QDReader.framework.network.qd.ResultCallback internalCallback);

    /**
     * f carries both a long id and a refresh flag, in the order paged, type, id, refresh; j also
     * carries id and refresh, but after bookId, type, paged and sortType.
     */
    public static native void f(Context context, int paged, final int type, final long id, final boolean refresh, final com.jaltelio.QDReader.framework.network.qd.ResultCallback internalCallback);

    public static native void g(Context context, long bookId, final int paged, final int flags, final com.jaltelio.QDReader.framework.network.qd.ResultCallback internalCallback);

    public static native void h(Context context, boolean isLogin, int paged, final long bookId, final com.jaltelio.QDReader.framework.network.qd.ResultCallback internalCallback);

    /**
     * i, k and l report through BookApiResultListener, so their failures carry an int code as well
     * as a message.
     */
    public static native void i(Context context, long bookId, final BookApiResultListener listener);

    /**
     * j reports through BookApiJsonListener, whose onError has no code; bookId comes first here,
     * and id is last before the listener.
     */
    public static native void j(Context context, final long bookId, int type, int paged, int sortType, final boolean refresh, final long id, BookApiJsonListener listener);

    public static native void k(Context context, int rankType, int pageIndex, final BookApiResultListener listener);

    public static native void l(Context context, final BookApiResultListener listener);

    /**
     * m and a take a BookApiCompletionListener, which gets onComplete in addition to onResult and
     * onError.
     */
    public static native void m(Context context, final long bookId, final long id, final String extra, final BookApiCompletionListener listener);

    public static native void a(Context context, long chapterId, int type, final BookApiCompletionListener listener);

    public static native void b(Context context, long bookId, final BookApiJsonListener listener);

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native void getBookListLabels(Context context, boolean isLogin, long listId, com.jaltelio.QDReader.framework.network.qd.ResultCallback callback);

    /**
     * Like getBookListLabels, this takes isLogin and a long id and reports through ResultCallback.
     */
    public static native void getRankListDetailList(Context context, boolean isLogin, long rankListId, com.jaltelio.QDReader.framework.network.qd.ResultCallback callback);
}
