/*
 * Declares static native calls that each take a Context and return void. They report through a
 * ResultCallback or through one of the two interfaces here. StringCallback delivers a JSON string,
 * or an int id with a message. BundleCallback delivers a Bundle, a message with int flags, or an
 * int id with a message. The one Java method, saveReadingNote, forwards to native f.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;
import android.os.Bundle;

import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

/**
 * Static entry points only. All native methods are registered together when the class
 * initializes.
 */
public class ReadingApi {
    static {
        // Registers the native method implementations.
        vmppro.init(780);
        // These continue from 780 on the line above, down to 767: fourteen calls in all, finished
        // at class initialization.
        vmppro.init(779);
        vmppro.init(778);
        vmppro.init(777);
        vmppro.init(776);
        vmppro.init(775);
        vmppro.init(774);
        vmppro.init(773);
        vmppro.init(772);
        vmppro.init(771);
        vmppro.init(770);
        vmppro.init(769);
        vmppro.init(768);
        vmppro.init(767);
    }

    public static native void a(Context context, long encBookId, String encChapterId, int type, StringCallback callback);
    public static native void b(Context context, long encBookId, String endpoint, int encChapterId, StringCallback callback);
    public static native void c(Context context, long encBookId, ResultCallback callback);
    public static native void d(Context context, int type, int encBookId, int encChapterId, ResultCallback callback);
    public static native void e(Context context, long bookId, long chapterId, int type, BundleCallback callback);
    public static native void f(Context context, long bookId, long chapterId, String noteId, ResultCallback callback);

    /** Saves a reading note of a chapter (its native f of the same signature). */
    public static void saveReadingNote(Context context, long bookId, long chapterId, String note, ResultCallback callback) {
        // The note text passes into f's String parameter, named noteId there. The other four
        // arguments keep their positions.
        f(context, bookId, chapterId, note, callback);
    }

    public static native void g(Context context, long bookId, ResultCallback callback);
    public static native void h(Context context, String keyword, long bookId, int page, int pageSize, ResultCallback callback);
    public static native void i(Context context, long bookId, ResultCallback callback);
    public static native void j(Context context, int themeId, int version, ResultCallback callback);
    public static native void k(Context context, ResultCallback callback);
    public static native void l(Context context, ResultCallback callback);
    public static native void m(Context context, long encBookId, ResultCallback callback);
    public static native void n(Context context, long bookId, ResultCallback callback);

    /**
     * There are three separate outcome methods and none has a default body, so implementers must
     * provide all three. onMessage carries an int of flags, and onError carries an int id first
     * and the message second.
     */
    public interface BundleCallback {
        void onBundle(Bundle bundle);
        void onMessage(String message, int flags);
        void onError(int id, String message);
    }

    /**
     * Success delivers a single String. Failure delivers an int id followed by a message, in the
     * same order as BundleCallback.onError.
     */
    public interface StringCallback {
        void onSuccess(String json);
        void onError(int id, String message);
    }

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native void clearReadingCache(Context context, long bookId, ResultCallback callback);

    /**
     * This one takes no id, only the Context and the callback. Because it returns void, the
     * ResultCallback is its only result channel.
     */
    public static native void loadReadingCovers(Context context, ResultCallback callback);

    public static native void loadReadingHistory(Context context, long bookId, ResultCallback callback);

    public static native void loadReadingProgress(Context context, long bookId, ResultCallback callback);

    /**
     * Same shape as its neighbours, except the long is named topicId rather than bookId.
     */
    public static native void loadReadingSettings(Context context, long topicId, ResultCallback callback);

    public static native void syncReadingData(Context context, long bookId, ResultCallback callback);

    /**
     * This shares the parameter shape of a and loadReadingState: Context, long, String, int and a
     * StringCallback.
     */
    public static native void loadReadingTask(Context context, long bookId, String chapterIds, int type, StringCallback callback);

    public static native void loadReadingState(Context context, long bookId, String chapterIds, int type, StringCallback callback);
}
