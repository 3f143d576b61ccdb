package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.components.api.BookListCollectCallback;

import shellsuperv.vmppro;
import com.jaltelio.QDReader.framework.network.qd.HttpCallback;

public class BookListApi {
    static {
        vmppro.init(338);
        vmppro.init(337);
    }

    /**
     * listId is an int in both methods, unlike the long book ids passed in b.
     */
    public static native void a(Context context, int listId, final JsonHttpCallback callback);

    public static native void b(Context context, int listId, long[] bookIds, String extraParam, final JsonHttpCallback callback);

    /** Reports the given items with the reason text (its native b of the same signature). */
    public static void submitReport(Context context, int reportType, long[] ids, String content, JsonHttpCallback callback) {
        b(context, reportType, ids, content, callback);
    }

    /** The report reasons offered for a report type (its native a of the same signature). */
    public static void getReportReasons(Context context, int reportType, JsonHttpCallback callback) {
        a(context, reportType, callback);
    }

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native void getRecommendBooks(Context context, long bookListId, int type, int pageSize, int pageIndex, boolean loadMore, HttpCallback callback);

    public static native void changeCollectState(Context context, long bookListId, int collectType, BookListCollectCallback callback);
}
