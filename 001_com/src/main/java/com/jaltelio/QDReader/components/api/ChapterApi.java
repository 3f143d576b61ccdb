/*
 * Sends chapter review requests: list, featured reviews, post, report reasons, report, delete,
 * review settings, user status and review operations. Each one builds its own QDHttp instance with
 * setUseCache(false). Every method except getChapterDetail posts asynchronously and hands the
 * response to the caller's callback. getChapterDetail uses postSync and returns the response.
 * getReportReasons and getReviewSettings do not call setLoadCacheFirst(false), so that option
 * stays at QDHttp's default for them. URLs come from the Urls class in the component.api package.
 */
package com.jaltelio.QDReader.components.api;

import android.content.Context;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 章节评论接口
 *
 */
public class ChapterApi {

    /**
     * Every request method is static, so no instance is needed. The constructor only prints the
     * AntiLazyLoad class object when DO_VERIFY_CLASSES is set.
     */
    public ChapterApi() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * 加载评论列表
     *
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public static void getChapterReviewList(Context context, long bookId, long chapterId, int pageIndex, int pageSize, QDHttpCallback callback) {
        // Both cache switches are set on this request's own QDHttp instance before post is called.
        QDHttp qdHttp = new QDHttp();
        qdHttp.setUseCache(false);
        qdHttp.setLoadCacheFirst(false);
        ArrayList arraylist = new ArrayList();
        // Parameter names are sent exactly as written. This request uses "bookid" in lower case,
        // while report, delete, status and operation requests use "bookId".
        arraylist.add(new BasicNameValuePair("bookid", String.valueOf(bookId)));
        arraylist.add(new BasicNameValuePair("chapterId", String.valueOf(chapterId)));
        // pageIndex and pageSize are sent as given; no range is checked here.
        arraylist.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
        arraylist.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));

        qdHttp.post(context, com.jaltelio.QDReader.component.api.Urls.getChapterReviewUrl(), arraylist, callback);
    }

    /**
     * 加载精彩点评列表
     * @param bookId
     * @param chapterId
     */
    public static QDHttpResp getChapterDetail(long bookId, long chapterId) {
        // A synchronous call: the result comes back as the return value of postSync, not through a
        // callback.
        QDHttp qdHttp = new QDHttp();
        qdHttp.setUseCache(false);
        qdHttp.setLoadCacheFirst(false);
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("bookid", String.valueOf(bookId)));
        params.add(new BasicNameValuePair("chapterId", String.valueOf(chapterId)));

        return qdHttp.postSync(com.jaltelio.QDReader.component.api.Urls.getEssenceReviewUrl(), params);
    }

    /**
     * 发表新评论
     *
     * @param context
     * @param bookId
     * @param chapterId
     * @param commentTxt
     * @param callback
     */
    public static void postChapterComment(Context context, long bookId, long chapterId, String commentTxt, QDHttpCallback callback) {
        QDHttp qdHttp = new QDHttp();
        qdHttp.setUseCache(false);
        qdHttp.setLoadCacheFirst(false);
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("bookid", String.valueOf(bookId)));
        params.add(new BasicNameValuePair("chapterId", String.valueOf(chapterId)));
        // The comment text is URL-encoded before it goes into the list, using the one-argument
        // URLEncoder.encode with the platform default charset. For example, "a b" becomes "a+b". A
        // null commentTxt throws before any request is made.
        params.add(new BasicNameValuePair("content", URLEncoder.encode(commentTxt)));

        qdHttp.post(context, com.jaltelio.QDReader.component.api.Urls.getAddChapterReviewUrl(), params, callback);
    }

    /**
     * 获取举报原因列表
     *
     * @param context
     * @param callback
     */
    public static void getReportReasons(Context context, JsonHttpCallback callback) {
        QDHttp qdHttp = new QDHttp();
        // The parameter list is empty. Only caching is turned off; the load-cache-first option is
        // not set.
        qdHttp.setUseCache(false);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        qdHttp.post(context, com.jaltelio.QDReader.component.api.Urls.getChapterReviewReportReasonUrl(), params, callback);
    }

    /**
     * 举报评论
     *
     * @param context
     * @param bookId
     * @param chapterId
     * @param reviewId       评论ID
     * @param reportReasons  举报原因
     * @param beReportYwGuid
     * @param beReportUserId 被举报人ID
     * @param callback
     */
    public static void reportReview(Context context, long bookId, long chapterId, long reviewId, int reportReasons, long beReportYwGuid, long beReportUserId, JsonHttpCallback callback) {
        QDHttp qdHttp = new QDHttp();
        qdHttp.setUseCache(false);
        qdHttp.setLoadCacheFirst(false);
        ArrayList params = new ArrayList();
        // The parameter order differs from the method signature, and the single int argument
        // reportReasons is sent under the name "reportReason".
        params.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
        params.add(new BasicNameValuePair("reviewId", String.valueOf(reviewId)));
        params.add(new BasicNameValuePair("reportReason", String.valueOf(reportReasons)));
        params.add(new BasicNameValuePair("beReportYwGuid", String.valueOf(beReportYwGuid)));
        params.add(new BasicNameValuePair("chapterId", String.valueOf(chapterId)));
        params.add(new BasicNameValuePair("beReportUserId", String.valueOf(beReportUserId)));
        qdHttp.post(context, com.jaltelio.QDReader.component.api.Urls.getReportChapterReviewUrl(), params, callback);
    }

    /**
     * 删除评论
     *
     * @param context
     * @param bookId
     * @param chapterId
     * @param reviewId
     * @param callback
     */
    public static void deleteChapterReview(Context context, long bookId, long chapterId, long reviewId, QDHttpCallback callback) {
        QDHttp qdHttp = new QDHttp();
        qdHttp.setUseCache(false);
        qdHttp.setLoadCacheFirst(false);
        ArrayList params = new ArrayList();
        // Sends only the three ids that identify the review.
        params.add(new BasicNameValuePair("reviewId", String.valueOf(reviewId)));
        params.add(new BasicNameValuePair("chapterId", String.valueOf(chapterId)));
        params.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));

        qdHttp.post(context, com.jaltelio.QDReader.component.api.Urls.getDeleteChapterReviewUrl(), params, callback);
    }

    /**
     * 获取点评功能设置信息
     *
     * @param context
     * @param callback
     */
    public static void getReviewSettings(Context context, JsonHttpCallback callback) {
        QDHttp qdHttp = new QDHttp();
        // Like getReportReasons, this sends an empty parameter list and leaves the
        // load-cache-first option unset.
        qdHttp.setUseCache(false);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        qdHttp.post(context, com.jaltelio.QDReader.component.api.Urls.getChapterReviewForbiddenReasonUrl(), params, callback);
    }

    /**
     * 获取用户在本书中点评功能状态
     *
     * @param context
     * @param bookId
     * @param callback
     */
    public static void getUserReviewStatus(Context context, long bookId, long userId, QDHttpCallback callback) {
        QDHttp qdHttp = new QDHttp();
        qdHttp.setUseCache(false);
        qdHttp.setLoadCacheFirst(false);
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
        // userId comes from the caller rather than from the signed-in user.
        params.add(new BasicNameValuePair("userId", String.valueOf(userId)));
        qdHttp.post(context, com.jaltelio.QDReader.component.api.Urls.getForbiddenChapterReviewUrl(), params, callback);
    }

    /***
     * 设置段评操作
     *
     * @param context
     * @param bookId
     * @param chapterId
     * @param reviewId
     * @param operation
     * @param callback
     */
    public static void setReviewOperation(Context context, long bookId, long chapterId, long reviewId, int operation, QDHttpCallback callback) {
        QDHttp qdHttp = new QDHttp();
        qdHttp.setUseCache(false);
        qdHttp.setLoadCacheFirst(false);
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("reviewId", String.valueOf(reviewId)));
        // The operation is sent as its decimal value; this class defines no meanings for it.
        params.add(new BasicNameValuePair("operation", String.valueOf(operation)));
        params.add(new BasicNameValuePair("chapterId", String.valueOf(chapterId)));
        params.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
        qdHttp.post(context, com.jaltelio.QDReader.component.api.Urls.getInteractChapterReviewUrl(), params, callback);
    }
}
