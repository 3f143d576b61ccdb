/*
 * Offers thin wrappers that each build their own QDHttp client, set its cache and login flags, and
 * send one request. The result goes to the caller's QDHttpCallback. No state is kept between
 * calls.
 */
package com.jaltelio.QDReader.components.api;

import android.content.Context;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallback;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReviewApi
{
    public ReviewApi()
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * The caller supplies every form field. The request skips the cache, doesn't require login,
     * and posts to the feedback URL built with "addreview".
     */
    public static void addReview(Context context, ArrayList<NameValuePair> nameValuePairs, QDHttpCallback callback)
    {
        QDHttp localQDHttp = new QDHttp();
        localQDHttp.setUseCache(false);
        localQDHttp.setNeedLogin(false);
        localQDHttp.post(context, Urls.getSubmitFeedBackUrl("addreview"), nameValuePairs, callback);
    }

    /**
     * The four strings are handed in order to the history URL builder. The request skips the cache
     * and doesn't require login.
     */
    public static void getReviews(Context context, QDHttpCallback callback, String first, String second, String third, String fourth)
    {
        QDHttp localQDHttp = new QDHttp();
        localQDHttp.setUseCache(false);
        localQDHttp.setNeedLogin(false);
        localQDHttp.get(context, Urls.getSubmitFeedBackHistoryUrl(first, second, third, fourth), callback);
    }

    /**
     * The request is cached, and reload forces a refresh. It is posted with no form fields.
     */
    public static void getRecommendList(Context context, boolean reload, QDHttpCallback callback)
    {
        QDHttp http = new QDHttp();
        http.setUseCache(true);
        http.setForceReload(reload);
        http.post(context, Urls.getAutoBuyUrl(), null, callback);
    }

    /**
     * setStatus picks the chapter-set URL when true and the chapter-cancel URL when false. The
     * book id is sent as text.
     */
    public static void getBookStatus(Context context, long bookId, boolean setStatus, QDHttpCallback callback)
    {
        QDHttp localQDHttp = new QDHttp();
        localQDHttp.setUseCache(false);
        ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
        localArrayList.add(new BasicNameValuePair("bookId", "" + bookId));
        String url = setStatus ? Urls.getChapterSetUrl() : Urls.getChapterCancelUrl();
        localQDHttp.post(context, url, localArrayList, callback);
    }

    /**
     * A page index or size of 0 or below returns without sending anything, and the callback is
     * never called. For example, pageIndex 0 gives no request at all.
     */
    public static void getPagedList(Context context,boolean reload,QDHttpCallback callback,int pageIndex,int pageSize)
    {
        if ((pageIndex <= 0) || (pageSize <= 0))
            return;

        QDHttp localQDHttp = new QDHttp();
        localQDHttp.setUseCache(true);
        localQDHttp.setForceReload(reload);
        String url = Urls.getUpDateListUrl();
        ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
        localArrayList.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
        localArrayList.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        localQDHttp.post(context, url, localArrayList, callback);
    }
}
