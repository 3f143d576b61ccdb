/*
 * Static entry points for comic requests, each declared native so its body runs outside the Java
 * layer. Most take a Context and a ResultCallback, some return an RxJava Observable of
 * ComicSquareData, and the package-private ones take an ObservableEmitter or take JSONArray and
 * JSONObject arguments and return SparseArray or ArrayList results. The class has no fields, so
 * calls share no state on the Java side. The only ordering visible here is that the static block
 * completes before any method of the class can run.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;
import android.util.SparseArray;

import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.BookStoreAdItem;
import com.jaltelio.QDReader.repository.entity.ComicBookItem;
import com.jaltelio.QDReader.repository.entity.ComicSquareData;
import com.jaltelio.QDReader.repository.entity.ComicSquareItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shellsuperv.vmppro;

public class ComicBookApi {
    static {
        // Runs the vmppro.init calls once, in the order written, during class initialization; the
        // JVM finishes this before any static method here can be called, from any thread.
        vmppro.init(328);
        vmppro.init(327);
        vmppro.init(326);
        vmppro.init(325);
        vmppro.init(324);
        vmppro.init(323);
        vmppro.init(322);
        vmppro.init(321);
        vmppro.init(320);
        vmppro.init(319);
        vmppro.init(318);
        vmppro.init(317);
        vmppro.init(316);
        vmppro.init(315);
        vmppro.init(314);
        vmppro.init(313);
        vmppro.init(312);
        vmppro.init(311);
        vmppro.init(310);
        vmppro.init(309);
        vmppro.init(308);
    }

    public static native void c(Context context, String url, final ResultCallback callback);

    public static native void d(Context context, String url, final ResultCallback callback);

    public static native void e(Context context, final ResultCallback callback);

    public static native void f(Context context, final ResultCallback callback);

    public static native void g(Context context, int type, int pageIndex, int pageSize, final ResultCallback callback);

    public static native void h(Context context, String tag, final ResultCallback callback);

    public static native void i(Context context, long bookId, int pageIndex, final ResultCallback callback);

    public static native void j(Context context, int pageIndex, final ResultCallback callback);

    public static native Observable<ComicSquareData> k(final Context context, final String adPosition);

    public static native Observable<ComicSquareData> l(final Context context, boolean refresh, String key, String type);

    public static native void m(Context context, long bookId, int pageIndex, int pageSize, final ResultCallback callback);

    public static native Observable<ComicSquareData> n(final Context context, int pageIndex);

    public static native void o(Context context, int pageIndex, int pageSize, final ResultCallback callback);

    public static native void p(Context context, long bookId, final ResultCallback callback);

    public static native void q(Context context, final ResultCallback callback);

    static native void r(boolean refresh, Context context, String key, String type, ObservableEmitter emitter) throws Exception;

    static native void s(Context context, int pageIndex, ObservableEmitter emitter) throws Exception;

    private static native ArrayList<ComicSquareItem> t(JSONArray jsonArray, SparseArray<ArrayList<ComicBookItem>> map, List<BookStoreAdItem> list) throws JSONException;

    static native ArrayList b(JSONArray jsonArray, SparseArray sparseArray, List list) throws JSONException;

    private static native SparseArray<ArrayList<ComicBookItem>> u(JSONArray jsonArray, JSONObject jsonObject);

    static native SparseArray a(JSONArray jsonArray, JSONObject jsonObject);

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native void getComicCouponNum(Context context, ResultCallback callback);

    /**
     * Takes the comic id as a String, while the other request methods of this class take book ids
     * as long.
     */
    public static native void getComicRecommend(Context context, String comicId, ResultCallback callback);

    /**
     * Same shape as getComicCouponNum: only a Context and a callback, with no id or paging
     * arguments.
     */
    public static native void getCouponNum(Context context, ResultCallback callback);

    public static native void loadComicDetail(Context context, String comicId, ResultCallback callback);

    public static native void obtainComicCoupon(Context context, ResultCallback callback);

    /**
     * Takes no query arguments, while searchComics below takes a condition String.
     */
    public static native void getSearchConditions(Context context, ResultCallback callback);

    /**
     * The search condition arrives as one String, and pageIndex and pageSize are plain ints with
     * no range check in Java.
     */
    public static native void searchComics(Context context, String condition, int pageIndex, int pageSize, ResultCallback callback);
}
