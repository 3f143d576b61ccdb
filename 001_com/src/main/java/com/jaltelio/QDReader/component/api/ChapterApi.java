package com.jaltelio.QDReader.component.api;

import android.content.ContentValues;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

/**
 * Static entry points only. Nothing here can run before the static block has registered the native
 * code.
 */
public class ChapterApi {
    static {
        // Registers the native method implementations.
        vmppro.init(361);
        vmppro.init(360);
        vmppro.init(359);
        vmppro.init(358);
        vmppro.init(357);
    }

    public static native void a(Context context, String endpoint, long encBookId, long encChapterId, int flag, ResultCallback callback);
    public static native void b(Context context, String endpoint, long encBookId, ResultCallback callback);
    public static native void c(Context context, String endpoint, ResultCallback callback);
    /**
     * Marked NonNull, so callers may use the returned String without a null check.
     */
    @NonNull
    public static native String d(ContentValues values);
    public static native String e(String url, ContentValues values);

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native void getShareInfo(Context context, long bookId, long chapterId, ResultCallback callback);
}
