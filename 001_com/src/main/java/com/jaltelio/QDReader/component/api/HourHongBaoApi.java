/*
 * Gathers the HourHongBao network calls as static native methods and defines the three listener
 * interfaces that some of them report to. Most calls take a Context and finish through a
 * JsonHttpCallback or a ResultCallback. g, i and l take a listener instead, and this package's
 * HourHongBaoActionCallback, HourHongBaoReceivedCallback and HourHongBaoSentCallback each wrap one
 * of those listener types as a JsonHttpCallback. The static block calls vmppro.init thirteen times
 * during class initialization, which completes before any of these methods can run.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoReceivedItem;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoSentItem;

import java.util.ArrayList;

import shellsuperv.vmppro;

public class HourHongBaoApi {
    // 注册本地方法
    static {
        vmppro.init(749);
        vmppro.init(748);
        vmppro.init(747);
        vmppro.init(746);
        vmppro.init(745);
        vmppro.init(744);
        vmppro.init(743);
        vmppro.init(742);
        vmppro.init(741);
        vmppro.init(740);
        vmppro.init(739);
        vmppro.init(738);
        vmppro.init(737);
    }

    public static native void a(Context context, long flag, JsonHttpCallback callback);

    public static native void b(Context context, JsonHttpCallback callback);

    public static native void c(Context context, JsonHttpCallback callback);

    /**
     * d and f have the same parameters, a long flag followed by a long chapterId, so swapping the
     * two values compiles without error.
     */
    public static native void d(Context context, long flag, long chapterId, JsonHttpCallback callback);

    public static native void e(Context context, JsonHttpCallback callback);

    public static native void f(Context context, long flag, long chapterId, JsonHttpCallback callback);

    /**
     * g and i page with pageIndex and pageSize and answer through the received and sent listeners
     * respectively. j takes the same paging arguments but reports through a ResultCallback.
     */
    public static native void g(Context context, int pageIndex, int pageSize, HourHongBaoReceivedListener listener);

    public static native void h(Context context, long chapterId, int timeStamp, int type, ResultCallback callback);

    public static native void i(Context context, int pageIndex, int pageSize, HourHongBaoSentListener listener);

    public static native void j(Context context, int pageIndex, int pageSize, ResultCallback callback);

    public static native void k(Context context, JsonHttpCallback callback);

    /**
     * l takes its position and chapter id as Strings rather than numbers, and reports through
     * HourHongBaoActionListener.
     */
    public static native void l(Context context, String content, String intPosition, String chapterId, HourHongBaoActionListener listener);

    /**
     * m has two chapter parameters, an int chapterId in second place and a long chapterId2 near
     * the end. Callers must keep this order, since several neighbouring longs would still compile
     * if swapped.
     */
    public static native void m(Context context, int chapterId, long id, int paySource, long amount, long flag, long chapterId2, JsonHttpCallback callback);

    /**
     * onResult reports success with a repayPoint and a message. onProgress gives an offset and a
     * total size, and onShare gives a url, title and description. onCancel and onLogin carry no
     * data.
     */
    public interface HourHongBaoActionListener {
        void onResult(boolean success, int repayPoint, String msg);

        void onCancel();

        void onProgress(long offset, long size);

        void onShare(String url, String title, String describe);

        void onLogin();
    }

    /**
     * Errors carry a level and its description rather than an exception, and onSuccess adds
     * repayPoint and level alongside the items.
     */
    public interface HourHongBaoReceivedListener {
        void onSuccess(int repayPoint, int level, ArrayList<HourHongBaoReceivedItem> items);

        void onError(int level, String levelDesc);

        void onLogin();
    }

    /**
     * Unlike the received listener, onSuccess here receives only the items.
     */
    public interface HourHongBaoSentListener {
        void onSuccess(ArrayList<HourHongBaoSentItem> items);

        void onError(int level, String levelDesc);

        void onLogin();
    }

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native void createHongBao(Context context, int type, long bookId, int amount, int count, int duration, long chapterId, JsonHttpCallback callback);

    /**
     * fetchHongBaoUUID, fetchSendConfig, getSquareData and getTotalAmount take only a Context and
     * a callback, like b, c, e and k.
     */
    public static native void fetchHongBaoUUID(Context context, JsonHttpCallback callback);

    public static native void fetchSendConfig(Context context, JsonHttpCallback callback);

    /**
     * getHongBaoDetail and reportReadTask both identify their target by a long hongBaoId and
     * pieceId pair.
     */
    public static native void getHongBaoDetail(Context context, long hongBaoId, long pieceId, JsonHttpCallback callback);

    public static native void getSquareData(Context context, JsonHttpCallback callback);

    public static native void getTotalAmount(Context context, JsonHttpCallback callback);

    public static native void reportReadTask(Context context, long hongBaoId, long pieceId, JsonHttpCallback callback);
}
