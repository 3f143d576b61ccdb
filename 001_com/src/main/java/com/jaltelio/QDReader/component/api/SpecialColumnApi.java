package com.jaltelio.QDReader.component.api;

import android.content.ContentValues;
import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

/**
 * The requests of the special columns (专栏): the column lists (square, mine, collected,
 * per topic), a column's detail and comments, the topics, the column authors, the edit page's
 * configuration, and the like and author-follow posts. Each request is tagged with its context,
 * so the context's requests can be cancelled together; the answer goes to the callback.
 */
public class SpecialColumnApi {

    private static void get(Context context, String url, ResultCallback callback) {
        new QDHttpClient.Builder().build().get(context.toString(), url, callback);
    }

    private static void post(Context context, String url, ContentValues values, ResultCallback callback) {
        new QDHttpClient.Builder().build().post(context.toString(), url, values, callback);
    }

    /** Likes (type 1) or unlikes (type 0) a column: the form ColumnLikeApi.likeColumn posts. */
    public static void setLike(Context context, long columnId, int type, ResultCallback callback) {
        ContentValues values = new ContentValues();
        values.put("columnId", columnId);
        values.put("type", type);
        post(context, Urls.getLikeColumnUrl(), values, callback);
    }

    /**
     * Follows (type 1) or unfollows (type 0) a column author, in the form of the column like
     * (the author's id and the type).
     */
    public static void favorColumnAuthor(Context context, long authorId, int type, ResultCallback callback) {
        ContentValues values = new ContentValues();
        values.put("authorId", authorId);
        values.put("type", type);
        post(context, Urls.getFavorColumnAuthorUrl(), values, callback);
    }

    /** The column square: listType 1 is the latest columns, any other value the good ones. */
    public static void getColumnList(Context context, int listType, int pageSize, int pageIndex, ResultCallback callback) {
        get(context, Urls.getColumnSquareUrl(listType, pageSize, pageIndex), callback);
    }

    /** The columns the user created. */
    public static void getMyColumnList(Context context, int pageSize, int pageIndex, ResultCallback callback) {
        get(context, Urls.getMyCreateColumnUrl(pageSize, pageIndex), callback);
    }

    /** The columns the user collected. */
    public static void getFavoriteColumnList(Context context, int pageSize, int pageIndex, ResultCallback callback) {
        get(context, Urls.getMyCollectColumnListUrl(pageSize, pageIndex), callback);
    }

    public static void getColumnDetail(Context context, long columnId, ResultCallback callback) {
        get(context, Urls.getColumnDetailUrl(columnId), callback);
    }

    /**
     * One page (20 comments) of a column's comments; with useCursor and a positive cursor the page
     * starts at that comment.
     */
    public static void getCommentList(Context context, long columnId, int page, boolean useCursor, long cursor, ResultCallback callback) {
        get(context, Urls.getColumnCommentListUrl(columnId, page, useCursor, cursor), callback);
    }

    public static void getTopicList(Context context, int pageSize, int pageIndex, ResultCallback callback) {
        get(context, Urls.getColumnTopicListUrl(pageSize, pageIndex), callback);
    }

    /** The columns of one topic, in the given order. */
    public static void getTopicColumnList(Context context, long topicId, int order, int pageSize, int pageIndex, ResultCallback callback) {
        get(context, Urls.getColumnTopicSpecialListUrl(topicId, order, pageSize, pageIndex), callback);
    }

    /** The topic that is running now (offered on the edit page). */
    public static void getCurrentTopic(Context context, ResultCallback callback) {
        get(context, Urls.getCurrentTopicUrl(), callback);
    }

    public static void getAuthorList(Context context, int pageSize, int pageIndex, ResultCallback callback) {
        get(context, Urls.getColumnAuthorListUrl(pageSize, pageIndex), callback);
    }

    /** The configuration of the edit page (limits, categories, tags). */
    public static void getSpecialColumnConfig(Context context, ResultCallback callback) {
        get(context, Urls.getColumnConfigUrl(), callback);
    }
}
