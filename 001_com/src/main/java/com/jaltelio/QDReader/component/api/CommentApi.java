/*
 * Handles comment requests made with a Context. It defines two listener interfaces, each with
 * separate error, login and success paths, and native static request methods that take one of
 * those listeners, a CommentCallback or a NetworkCallback. CommentItemCallback and
 * CommentSubItemCallback each hold one of the two listener kinds. The class has no fields, so
 * calls share no state on the Java side.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.repository.entity.CommentMineItem;
import com.jaltelio.QDReader.repository.entity.CommentMineSubItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import shellsuperv.vmppro;
import com.jaltelio.QDReader.component.bll.callback.CommentCallback;
import com.jaltelio.QDReader.component.network.NetworkCallback;

import org.json.JSONObject;

public class CommentApi {
    static {
        vmppro.init(169);
        vmppro.init(168);
    }

    /**
     * Held by CommentItemCallback for use in its native onSuccess and onError; onItemsLoaded
     * receives an int type along with the list.
     */
    public interface CommentItemListener {
        void onError(int errorCode, String errorMessage);

        void onItemsLoaded(int type, ArrayList<CommentMineItem> items);

        void onLogin();
    }

    /**
     * Held by CommentSubItemCallback; unlike CommentItemListener, its success method carries no
     * type, only the list of CommentMineSubItem.
     */
    public interface CommentSubItemListener {
        void onError(int errorCode, String errorMessage);

        void onLogin();

        void onSuccess(ArrayList<CommentMineSubItem> items);
    }

    /**
     * With SOURCE retention the compiler drops this annotation, so it has no effect at runtime; it
     * also declares no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MyCommentReviewType {

    }

    public static native void a(final Context context, long bookId, int replyId, int pageIndex, int pageSize, final CommentSubItemListener listener);

    public static native void b(final Context context, final int type, int pageIndex, int pageSize, final CommentItemListener itemListener);

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native void getReplyList(Context context, long commentId, int type, long cursor, int page, boolean isHot, CommentCallback callback);

    /**
     * Carries both the reply id and the target user id as longs, with the text as a String.
     */
    public static native void replyComment(Context context, long commentId, int type, long replyId, long toUserId, String content, CommentCallback callback);

    /**
     * Paging mixes a lastCommentId cursor, a page number and a loadMore flag, all passed on as
     * given.
     */
    public static native void loadComments(Context context, long bookId, int bookType, long lastCommentId, int sortType, int page, boolean loadMore, CommentCallback callback);

    public static native void submitComment(Context context, long bookId, int bookType, String content, int score, int type, int status, CommentCallback callback);

    /**
     * Reports through a NetworkCallback typed to JSONObject, while the other readable methods here
     * use CommentCallback.
     */
    public static native void deleteComment(Context context, long bookId, int bookType, long commentId, int type, NetworkCallback<JSONObject> callback);
}
