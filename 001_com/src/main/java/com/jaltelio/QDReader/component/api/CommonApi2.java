package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

/**
 * All methods are static. f alone takes no Context and returns a value. a takes no callback and
 * returns nothing. The rest report through a ResultCallback.
 */
public class CommonApi2 {
    static {
        vmppro.init(715);
        vmppro.init(714);
        vmppro.init(713);
        vmppro.init(712);
        vmppro.init(711);
        vmppro.init(710);
        vmppro.init(709);
        vmppro.init(708);
    }

    public static native void a(Context context, String token);

    public static native void b(Context context, long bookId, ResultCallback callback);

    public static native void c(Context context, ResultCallback callback);

    public static native void d(Context context, ResultCallback callback);

    public static native void e(Context context, ResultCallback callback);

    public static native String f();

    /** The address of the message socket (its only native String()). */
    public static String getWebSocketUrl() {
        return f();
    }

    /** Hands a scanned code to the server (its native a of the same signature). */
    public static void handleScanCode(Context context, String code) {
        a(context, code);
    }

    public static native void g(Context context, long id, ResultCallback callback);

    public static native void h(Context context, String name, ResultCallback callback);

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native void getDashangBookList(Context context, long bookId, ResultCallback callback);

    public static native void getYuepiaoBookList(Context context, long bookId, ResultCallback callback);

}
