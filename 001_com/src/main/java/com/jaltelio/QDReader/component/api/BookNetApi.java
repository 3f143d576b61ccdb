/*
 * Declares the network requests behind book pages as static native methods, each taking an Android
 * Context first and a callback last; every method returns void, so results reach the caller only
 * through that callback. The static block calls vmppro.init once for each of 24 numbers, counting
 * down, when the class is first initialized, which is before any of its static methods can run.
 * The class keeps no fields, so the code shown shares no state between calls.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

public class BookNetApi {
    static {
        vmppro.init(450);
        vmppro.init(449);
        vmppro.init(448);
        vmppro.init(447);
        vmppro.init(446);
        vmppro.init(445);
        vmppro.init(444);
        vmppro.init(443);
        vmppro.init(442);
        vmppro.init(441);
        vmppro.init(440);
        vmppro.init(439);
        vmppro.init(438);
        vmppro.init(437);
        vmppro.init(436);
        vmppro.init(435);
        vmppro.init(434);
        vmppro.init(433);
        vmppro.init(432);
        vmppro.init(431);
        vmppro.init(430);
        vmppro.init(429);
        vmppro.init(428);
        vmppro.init(427);
    }

    /**
     * Takes a userId, an int type, a bookId and a boolean status, in that order.
     */
    public static native void q(Context context, long userId, int type, long bookId, boolean status, JsonHttpCallback callback);

    public static native void x(Context context, long userId, long bookId, String token, JsonHttpCallback callback);

    public static native void a(Context context, long userId, int num, long bookId, String type, JsonHttpCallback callback);

    public static native void b(Context context, long userId, int pageIndex, long bookId, JsonHttpCallback callback);

    /**
     * The only request in this class that takes the framework's ResultCallback instead of a
     * JsonHttpCallback, so a caller must pass that type here.
     */
    public static native void c(Context context, long userId, int type, ResultCallback callback);

    /**
     * Takes no userId or bookId, only an int type, the string tabId and three free strings: title,
     * content and extra.
     */
    public static native void d(Context context, int type, String tabId, String title, String content, String extra, JsonHttpCallback callback);

    public static native void e(Context context, long userId, long bookId, JsonHttpCallback callback);

    public static native void f(Context context, long userId, JsonHttpCallback callback);

    public static native void g(Context context, long userId, long bookId, int pageIndex, JsonHttpCallback callback);

    public static native void h(Context context, long userId, long bookId, int type, JsonHttpCallback callback);

    /**
     * chapterId, targetId and parentId are all longs, and type and subType are both ints, so the
     * compiler cannot catch a swap among these neighbouring arguments.
     */
    public static native void i(Context context, long bookId, String content, long chapterId, long targetId, long parentId, int type, int subType, JsonHttpCallback callback);

    public static native void j(Context context, long bookId, JsonHttpCallback callback);

    public static native void k(Context context, long userId, long bookId, JsonHttpCallback callback);

    /**
     * Compared with m, this takes a pageSize and a refresh flag as well; both take userId, type
     * and pageIndex in the same order.
     */
    public static native void l(Context context, long userId, int type, int pageIndex, int pageSize, boolean refresh, JsonHttpCallback callback);

    public static native void m(Context context, long userId, int type, int pageIndex, JsonHttpCallback callback);

    /**
     * n and o take only a Context and the callback, so the caller supplies no id to them.
     */
    public static native void n(Context context, JsonHttpCallback callback);

    public static native void o(Context context, JsonHttpCallback callback);

    /**
     * Here bookId is the last argument before the callback, coming after refresh, sortType and
     * pageIndex.
     */
    public static native void p(Context context, boolean refresh, int sortType, int pageIndex, long bookId, JsonHttpCallback callback);

    public static native void r(Context context, int type, int filterId, JsonHttpCallback callback);

    /**
     * page is a long here while the other paging arguments in this class are ints; an int passed
     * for it widens silently, and it sits next to the long targetId.
     */
    public static native void s(Context context, int sourceType, int reportTypeId, int typeId, long targetId, String content, long page, JsonHttpCallback callback);

    public static native void t(Context context, long bookId, JsonHttpCallback callback);

    /**
     * gap is an int and realType a boolean, both placed between bookId and the callback.
     */
    public static native void u(Context context, long bookId, int gap, boolean realType, JsonHttpCallback callback);

    public static native void v(Context context, long bookId, int count, JsonHttpCallback callback);

    /**
     * Takes the same title, content, tabId and extra strings as d, but in a different order: tabId
     * comes after content here and before title in d. All of them are Strings, so a reordering
     * still compiles.
     */
    public static native void w(Context context, long bookId, int pageIndex, String title, String content, String tabId, String extra, String source, JsonHttpCallback callback);

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native void setLike(Context context, long userId, long targetId, int isLike, JsonHttpCallback callback);

    /**
     * From here on the members have readable names; each still takes the Context first and a
     * JsonHttpCallback last, and those that take a list take its id as a long bookListId.
     */
    public static native void deleteBookList(Context context, long bookListId, JsonHttpCallback callback);

    public static native void getBookRecomInfo(Context context, long bookListId, long bookId, JsonHttpCallback callback);

    /**
     * getLabelList and getRecomBookListConfig take no ids, only the Context and the callback.
     */
    public static native void getLabelList(Context context, JsonHttpCallback callback);

    public static native void getRecomBookListBasicInfo(Context context, long bookListId, JsonHttpCallback callback);

    public static native void getRecomBookListConfig(Context context, JsonHttpCallback callback);

    public static native void getTipList(Context context, long bookListId, JsonHttpCallback callback);
}
