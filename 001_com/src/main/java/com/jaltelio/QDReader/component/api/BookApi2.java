/*
 * Declares static entry points for book and comment requests whose bodies are native, registered
 * by the vmppro.init calls in the static block, which runs once on the class's first use. Most
 * methods take a Context and a ResultCallback and return their result through the callback, not a
 * return value. d is the only native here that returns a QDHttpResp directly. getCachedResponse,
 * the one method with a Java body, just calls d.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

public class BookApi2 {

    // Registers the protected native method bodies of this class.
    static {
        vmppro.init(383);
        vmppro.init(382);
        vmppro.init(381);
        vmppro.init(380);
        vmppro.init(379);
        vmppro.init(378);
        vmppro.init(377);
        vmppro.init(376);
    }

    public static native void a(Context context, long bookId, long chapterId, long userId, ResultCallback callback);

    public static native void b(Context context, long bookId, long chapterId, long userId, ResultCallback callback);

    /**
     * Besides the book and chapter ids, c takes the paging values page and size, plus a sort value
     * and a totalCount; no Java code here changes any of them.
     */
    public static native void c(Context context, long bookId, long chapterId, int page, int size, long userId, int sort, int totalCount, ResultCallback callback);

    public static native QDHttpResp d(long bookId, long userId);

    /** The cached answer for a book's chapter (its only native QDHttpResp(long, long)). */
    public static QDHttpResp getCachedResponse(long bookId, long chapterId) {
        // Passes bookId and chapterId to d in order, as its first and second arguments, and
        // returns d's response as is, so a null or failed response comes straight through.
        return d(bookId, chapterId);
    }

    public static native void e(Context context, long bookId, long chapterId, long userId, int count, ResultCallback callback);

    public static native void f(Context context, long bookId, long giftId, String giftName, long chapterId, ResultCallback callback);

    public static native void g(Context context, long bookId, long chapterId, String body, ResultCallback callback);

    public static native void h(Context context, long recordId, long configId, long userId, int chapterId, ResultCallback callback);

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native void loadBookDetail(Context context, long bookId, long chapterId, long id, ResultCallback callback);

    public static native void loadBookComments(Context context, long bookId, long chapterId, long id, ResultCallback callback);

    public static native void deleteComment(Context context, long bookId, long chapterId, long id, ResultCallback callback);

    /**
     * sendReward, sendVote, dislikeComment and setLike share one shape: the three ids, then an int
     * status, then the callback.
     */
    public static native void sendReward(Context context, long bookId, long chapterId, long id, int status, ResultCallback callback);

    public static native void sendVote(Context context, long bookId, long chapterId, long id, int status, ResultCallback callback);

    public static native void dislikeComment(Context context, long bookId, long chapterId, long id, int status, ResultCallback callback);

    public static native void setLike(Context context, long bookId, long chapterId, long id, int status, ResultCallback callback);
}
