/*
 * Static native helpers for bookshelf work, with BookShelfListener as the caller's channel for
 * progress, errors and cancellation.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;

import shellsuperv.vmppro;

public class BookShelfApi {

    // Registers the protected native method bodies of this class.
    static {
        vmppro.init(486);
        vmppro.init(485);
        vmppro.init(484);
        vmppro.init(483);
    }

    static native void a(Context context, String bookName, boolean autoBuy);

    /**
     * Private, so only code in this class can reach it; it builds a JsonHttpCallback from the
     * context, a login flag and the listener.
     */
    private static native JsonHttpCallback b(Context context, boolean isLoginUser, BookShelfListener listener);

    public native static void c(Context context, String bookId, boolean display, BookShelfListener listener);

    private native static void d(Context context, String input, boolean isLoginUser);

    /**
     * Callers implement all three methods: isCancelled is a query that returns a boolean, while
     * onError and onProgress are notifications.
     */
    public interface BookShelfListener {
        boolean isCancelled();

        void onError(int code, String message);

        void onProgress(int i, String str);
    }
}
