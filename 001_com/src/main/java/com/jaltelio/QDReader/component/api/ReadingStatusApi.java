/*
 * Static native entry points for reading-status requests, which report to callers through
 * ReadingStatusListener. The only Java logic here forwards: setReminder calls e, and
 * StatusFetchTask calls a to report how each fetch went.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import org.json.JSONObject;

import shellsuperv.vmppro;

public class ReadingStatusApi {

    // Registers the protected native method bodies of this class.
    static {
        vmppro.init(464);
        vmppro.init(463);
        vmppro.init(462);
        vmppro.init(461);
        vmppro.init(460);
        vmppro.init(459);
        vmppro.init(458);
    }

    /**
     * StatusFetchTask passes true with the wall time, the two requests' summed elapsed time and a
     * null code. On failure it passes false with the failing request's elapsed time and its error
     * code as a string.
     */
    static native void a(boolean success, long elapsedTime, long responseTime, String errorCode);

    public native static void b(Context context, long bookId, boolean enabled, boolean isInShelf, ReadingStatusListener callback);

    public native static void c(Context context, int infoType, long bookId, boolean enabled, int index, ReadingStatusListener callback);

    public native static void d(Context context, int infoType, long bookId, boolean enabled, boolean isInShelf, ReadingStatusListener callback);

    public native static void e(Context context, long bookId, boolean enabled, int pageSize, ReadingStatusListener callback);

    /** Turns a book's update reminder on or off (its native e of the same signature). */
    public static void setReminder(Context context, long bookId, boolean enabled, int type, ReadingStatusListener callback) {
        // Passes all five arguments to e in order, so type fills e's fourth parameter, an int.
        e(context, bookId, enabled, type, callback);
    }

    public native static void f(Context context, int infoType, long bookId, boolean enabled, boolean isInShelf, ReadingStatusListener callback);

    private static native void g(boolean success, long elapsedTime, long responseTime, String errorCode);

    /**
     * In StatusFetchTask, every call reaches the listener through a Handler post, so both methods
     * run on that handler's thread. There, onResult gets the GET reply's Data object and the whole
     * POST reply.
     */
    public interface ReadingStatusListener {
        void onResult(JSONObject jSONObject, JSONObject jSONObject2);

        void onError(String errorMsg);
    }
}
