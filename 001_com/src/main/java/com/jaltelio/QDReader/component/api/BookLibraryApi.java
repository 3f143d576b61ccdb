/*
 * Declares two native book-library requests and the listener interfaces they report through.
 * Request a delivers filter lines to a BookLibraryFilterListener, and b delivers a count and a
 * list of BookLibraryItem to a BookLibraryListListener; both listeners report failure as an int
 * code with a message.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.repository.entity.BookLibraryFilterLineItem;
import com.jaltelio.QDReader.repository.entity.BookLibraryItem;

import java.util.ArrayList;

import shellsuperv.vmppro;

public class BookLibraryApi {
    static {
        vmppro.init(348);
        vmppro.init(347);
    }

    public interface BookLibraryFilterListener {
        void onSuccess(ArrayList<BookLibraryFilterLineItem> list);

        void onError(int code, String message);
    }

    public interface BookLibraryListListener {
        void onListLoaded(int count, ArrayList<BookLibraryItem> data);

        void onError(int code, String message);
    }

    public static native void a(Context context, long tabId, final BookLibraryFilterListener listener);

    /**
     * b takes tabId as an int while a takes it as a long, and adds the last QDBookId and the
     * filter as a JSON string.
     */
    public static native void b(Context context, int tabId, int lastQDBookId, String filterJson, final BookLibraryListListener listener);

}
