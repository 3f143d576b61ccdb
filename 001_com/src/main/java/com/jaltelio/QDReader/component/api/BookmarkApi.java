/*
 * Declares static native operations over QDBookMarkItem, BookMarkManager and QDHttpResp, plus a
 * listener interface with failed, cleared and loaded callbacks. Every private native takes the
 * listener wrapped in a WeakReference. The one Java method forwards its arguments unchanged to
 * native g.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.bll.manager.BookMarkManager;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import shellsuperv.vmppro;

public class BookmarkApi {
    /**
     * Failure gives an int code and a message, clearing gives nothing, and loading gives the list.
     * The private natives hold a listener only through a WeakReference, which by itself does not
     * keep it from being garbage-collected.
     */
    public interface BookmarkListener {
        void onBookmarkFailed(int code, String message);

        void onBookmarksCleared();

        void onBookmarksLoaded(ArrayList<QDBookMarkItem> items);
    }

    static {
        // Registers the native method implementations.
        vmppro.init(213);
        // These continue the descending run from 213 on the line above, down to 203. That makes
        // eleven calls, all finished at class initialization.
        vmppro.init(212);
        vmppro.init(211);
        vmppro.init(210);
        vmppro.init(209);
        vmppro.init(208);
        vmppro.init(207);
        vmppro.init(206);
        vmppro.init(205);
        vmppro.init(204);
        vmppro.init(203);
    }

    public static native boolean a(Context context, long bookId);

    public static native void b(Context context, long bookId, ResultCallback callback);

    private static native boolean c(WeakReference<BookmarkListener> listenerRef, BookMarkManager manager, QDBookMarkItem item, QDHttpResp resp);

    private static native boolean d(WeakReference<BookmarkListener> listenerRef, BookMarkManager manager, QDHttpResp resp, String first, String second);

    static native void e(long bookId, WeakReference listenerRef);

    static native int f(QDBookMarkItem first, QDBookMarkItem second);

    public static native void g(long bookId, BookmarkListener listener);

    /** Loads the book's bookmarks from the server for the listener (its native g of the same signature). */
    public static void addBookmarkListener(long bookId, BookmarkListener listener) {
        // bookId and listener pass straight through. Nothing here wraps the listener or checks it
        // for null, so a null reaches g as is.
        g(bookId, listener);
    }

    private static native void h(WeakReference<BookmarkListener> listenerRef, ArrayList<QDBookMarkItem> items);

    private static native boolean i(WeakReference<BookmarkListener> listenerRef, BookMarkManager manager, long bookId);

    private static native boolean j(WeakReference<BookmarkListener> listenerRef, BookMarkManager manager, long bookId);

    private static native void k(WeakReference<BookmarkListener> listenerRef, int code, String message);
}
