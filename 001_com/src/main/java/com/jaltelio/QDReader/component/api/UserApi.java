/*
 * Declares static native user calls in three shapes. Some are void methods reporting through a
 * ResultCallback. Others are void methods reporting through the RespCallback or JsonCallback
 * interfaces declared here. The rest return a QDHttpResp directly. loadUserByPhone is the one Java
 * method and forwards to native l. q pairs an AtomicBoolean with a ResultCallback, the same pair
 * OnceResultCallback stores.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import shellsuperv.vmppro;

/**
 * Static entry points only. All native methods are registered together when the class
 * initializes.
 */
public class UserApi {
    static {
        // Registers the native method implementations.
        vmppro.init(851);
        // These continue from 851 on the line above, down to 835: seventeen calls, all finished
        // during class initialization.
        vmppro.init(850);
        vmppro.init(849);
        vmppro.init(848);
        vmppro.init(847);
        vmppro.init(846);
        vmppro.init(845);
        vmppro.init(844);
        vmppro.init(843);
        vmppro.init(842);
        vmppro.init(841);
        vmppro.init(840);
        vmppro.init(839);
        vmppro.init(838);
        vmppro.init(837);
        vmppro.init(836);
        vmppro.init(835);
    }

    public static native void a(Context context, long userId, ResultCallback callback);
    public static native void b(long id, String endpoint, boolean flag, RespCallback callback);
    public static native void c(Context context, long a, long b, ResultCallback callback);
    public static native void d(String endpoint, long id, String extra, JsonCallback callback);
    public static native QDHttpResp e(long id, long key);
    public static native void f(Context context, String name, ResultCallback callback);
    public static native QDHttpResp g(long id, String key, int idx);
    public static native QDHttpResp h(long id);
    public static native QDHttpResp i(long id);
    public static native QDHttpResp j(long id);
    public static native void k(Context context, long id, ResultCallback callback);
    public static native void l(String phone, String device, ResultCallback callback);

    /** The account bound to a phone number (its native l of the same signature). */
    public static void loadUserByPhone(String tag, String phone, ResultCallback callback) {
        // All three arguments go to l in the order received. tag fills l's first String parameter
        // and phone its second, with no other work done here.
        l(tag, phone, callback);
    }

    public static native QDHttpResp m(long id, long key, int version, String extra);
    public static native QDHttpResp n(long id, long key, int version, String extra);
    public static native QDHttpResp o(long id, long key);
    public static native void p(Context context, long userId, String name, ResultCallback callback);

    static native void q(AtomicBoolean flag, ResultCallback callback);

    /**
     * Both methods receive the raw QDHttpResp. Success and failure are told apart only by which
     * method is called.
     */
    public interface RespCallback {
        void onSuccess(QDHttpResp resp);
        void onError(QDHttpResp resp);
    }

    /**
     * Success delivers a parsed JSONObject, but failure delivers only a String message, with no
     * numeric code.
     */
    public interface JsonCallback {
        void onSuccess(JSONObject json);
        void onError(String message);
    }

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native QDHttpResp readUserCache(long bookId, long chapterId);

    /**
     * These share the one-long-in, QDHttpResp-out shape of h, i and j. The response is the return
     * value, not a callback.
     */
    public static native QDHttpResp readUserRank(long bookId);

    public static native QDHttpResp readUserBadge(long bookId);

    public static native QDHttpResp readUserLevel(long bookId);

    /**
     * Same parameter shape as k: a Context, one long and a ResultCallback.
     */
    public static native void loadUserPrivacy(Context context, long bookId, ResultCallback callback);
}
