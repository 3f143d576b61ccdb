/*
 * Static calls that fetch lists and book data, all native. Every method except g takes a Context
 * and delivers its outcome to a ResultCallback. g takes only a book id and returns a QDHttpResp
 * directly.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

public class ListApi {
    static {
        vmppro.init(289);
        vmppro.init(288);
        vmppro.init(287);
        vmppro.init(286);
        vmppro.init(285);
        vmppro.init(284);
        vmppro.init(283);
        vmppro.init(282);
    }

    /**
     * Arguments come in the order categoryId, pageIndex, pageSize; d takes the same three values
     * with pageSize and pageIndex swapped.
     */
    public static native void a(Context context, int categoryId, int pageIndex, int pageSize, ResultCallback callback);

    public static native void b(Context context, int categoryId, int pageSize, ResultCallback callback);

    public static native void c(Context context, int type, ResultCallback callback);

    /**
     * pageSize comes before pageIndex here, the reverse of a, so a call copied from a must have
     * those two swapped.
     */
    public static native void d(Context context, int categoryId, int pageSize, int pageIndex, ResultCallback callback);

    public static native void e(Context context, long bookId, ResultCallback callback);

    public static native void f(Context context, int categoryId, ResultCallback callback);

    /**
     * This is the one call here that gives back its response as a return value rather than through
     * a callback, so the caller handles it on the thread it called from.
     */
    public static native QDHttpResp g(long bookId);

    public static native void h(Context context, long bookId, ResultCallback callback);

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native void getGodNoticeList(Context context, long godId, int page, int size, ResultCallback callback);

    public static native void getNewBookZoneList(Context context, int zoneId, ResultCallback callback);

    public static native void remindGodNotice(Context context, long noticeId, ResultCallback callback);

    public static native void remindNewBook(Context context, long noticeId, ResultCallback callback);

    public static native void getExchangeBooks(Context context, int type, ResultCallback callback);

    /**
     * page comes before size, as in getGodNoticeList, which matches a's order rather than d's.
     */
    public static native void getNewBookCollection(Context context, int type, int page, int size, ResultCallback callback);

    public static native void getNewBookInvestDetail(Context context, long bookId, ResultCallback callback);
}
