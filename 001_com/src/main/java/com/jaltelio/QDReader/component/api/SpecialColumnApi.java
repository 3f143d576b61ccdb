package com.jaltelio.QDReader.component.api;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import java.util.List;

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

    // The posts below go to the column addresses of Urls; their field names are not in the first
    // commit, so they follow the form of setLike / favorColumnAuthor (the callers' names).

    /** Collects (type 1) or drops (type 0) a column. */
    public static void collectColumn(Context context, long columnId, int type, ResultCallback callback) {
        ContentValues values = new ContentValues();
        values.put("columnId", columnId);
        values.put("type", type);
        post(context, Urls.getCollectColumnUrl(), values, callback);
    }

    public static void deleteColumn(Context context, long columnId, ResultCallback callback) {
        ContentValues values = new ContentValues();
        values.put("columnId", columnId);
        post(context, Urls.getDeleteColumnUrl(), values, callback);
    }

    /** The author of a column, as its detail page shows it. */
    public static void getAuthorInfo(Context context, long columnId, ResultCallback callback) {
        ContentValues values = new ContentValues();
        values.put("columnId", columnId);
        post(context, Urls.getColumnAuthorInfoUrl(), values, callback);
    }

    /** Comments on a column, or replies to its comment commentId (0: a new comment). */
    public static void addComment(Context context, long columnId, long commentId, String content, ResultCallback callback) {
        ContentValues values = new ContentValues();
        values.put("columnId", columnId);
        values.put("commentId", commentId);
        values.put("content", content);
        post(context, Urls.getAddColumnCommentUrl(), values, callback);
    }

    public static void deleteComment(Context context, long commentId, ResultCallback callback) {
        ContentValues values = new ContentValues();
        values.put("commentId", commentId);
        post(context, Urls.getDeleteColumnCommentUrl(), values, callback);
    }

    /** A new column: its name, description, books (ids joined by commas), type, category and tags. */
    public static void createSpecialColumn(Context context, long userId, String name, String desc, List<Long> bookIds, int type, String category, String tags, ResultCallback callback) {
        ContentValues values = columnValues(userId, name, desc, bookIds, type, category, tags);
        post(context, Urls.getCreateColumnUrl(), values, callback);
    }

    /** The same fields as createSpecialColumn, for the column columnId. */
    public static void updateSpecialColumn(Context context, long columnId, long userId, String name, String desc, List<Long> bookIds, int type, String category, String tags, ResultCallback callback) {
        ContentValues values = columnValues(userId, name, desc, bookIds, type, category, tags);
        values.put("columnId", columnId);
        post(context, Urls.getUpdateColumnUrl(), values, callback);
    }

    /** Saves a column's title, description and books. */
    public static void saveColumn(Context context, long columnId, String title, String desc, List<Long> bookIds, ResultCallback callback) {
        ContentValues values = new ContentValues();
        values.put("columnId", columnId);
        values.put("title", title);
        values.put("desc", desc);
        values.put("bookIds", joinIds(bookIds));
        post(context, Urls.getSaveColumnUrl(), values, callback);
    }

    private static ContentValues columnValues(long userId, String name, String desc, List<Long> bookIds, int type, String category, String tags) {
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("name", name);
        values.put("desc", desc);
        values.put("bookIds", joinIds(bookIds));
        values.put("type", type);
        values.put("category", category);
        values.put("tags", tags);
        return values;
    }

    private static String joinIds(List<Long> ids) {
        return ids == null ? "" : TextUtils.join(",", ids);
    }
}
