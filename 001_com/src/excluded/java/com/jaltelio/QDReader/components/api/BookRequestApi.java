/*
 * Builds the book-related requests. Blocking calls return the QDHttpResp directly and hold the
 * calling thread until it arrives: chapter text, VIP chapter text, purchase price and batch
 * discount. Non-blocking calls deliver through a QDHttpCallback: book info and the preload list.
 * loadBook chooses between two Runnables queued on pool 0, each given a Handler created on the
 * calling thread.
 */
package com.jaltelio.QDReader.components.api;

import android.content.Context;
import android.os.Handler;

import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.network.QDThreadPool;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 图书请求的接口集合类
 * 
 */
public class BookRequestApi {

    public BookRequestApi() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * 获取章节内容
     * 
     * @param bookId 图书id
     * @param chapterId 章节id
     */
    public static QDHttpResp fetchBookInfo(long bookId, long chapterId) {
        QDHttp qdHttp = new QDHttp();
        // Caching and the error tip are turned off for chapter text, and raw content is requested,
        // the same three settings as postBookData.
        qdHttp.setUseCache(false);
        qdHttp.setShowErrorTip(false);
        qdHttp.setRawContent(true);
        return qdHttp.getSync(Urls.getChapterContentUrl(bookId, chapterId));
    }

    /**
     * 请求VIP章节内容
     * 
     * @param bookId 书Id
     * @param chapterId 内容Id
     * @param content 内容
     */
    public static QDHttpResp postBookData(final long bookId, long chapterId, String content) {
        QDHttp qdHttp = new QDHttp();
        qdHttp.setUseCache(false);
        qdHttp.setShowErrorTip(false);
        qdHttp.setRawContent(true);
        Urls.getVipChapterContentUrl(bookId, chapterId);
        // The content string is sent as the request body to the VIP chapter URL.
        return qdHttp.requestSync(Urls.getVipChapterContentUrl(bookId, chapterId), content);
    }

    /**
     * 获取购买价格
     * 
     * @param bookId 书Id
     * @param chapterId 内容Id
     */
    public static QDHttpResp fetchBuyInfo(final long bookId, final long chapterId) {
        QDHttp qdHttp = new QDHttp();
        qdHttp.setUseCache(false);
        ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("UnitCount", "1"));
        // ChapterCount comes from the saved SettingLastBuyChapter value and is "-1" when that
        // setting has never been written; UnitCount is always "1".
        postParams.add(new BasicNameValuePair("ChapterCount", QDConfig.getInstance()
                .GetSetting("SettingLastBuyChapter", "-1")));
        postParams.add(new BasicNameValuePair("bookid", String.valueOf(bookId)));
        postParams.add(new BasicNameValuePair("chapterId", String.valueOf(chapterId)));
        return qdHttp.postSync(Urls.getVipPriceUrl(), postParams);
    }
    
    /**
     * 请求某一本图书的信息
     * @param context
     * @param bookId
     * @param callback
     */
    public static void requestBook(Context context, long bookId, QDHttpCallback callback) {
        QDHttp qdHttp = new QDHttp();
        // Unlike the other book calls, this one allows the cache. gender is the stored
        // SettingSiteTypeId, which defaults to "0".
        qdHttp.setUseCache(true);
        String gender = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0");
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("bookid", String.valueOf(bookId)));
        param.add(new BasicNameValuePair("gender", gender));
        qdHttp.post(context, Urls.getEditBookInfoUrl(), param, callback);
    }
    
    /**
     * 获取预览图书列表
     * @param context
     * @param recommendId
     * @param callback
     */
    public static void requestByType(Context context, int recommendId, QDHttpCallback callback) {
        QDHttp qdHttp = new QDHttp();
        qdHttp.setUseCache(false);
        qdHttp.get(context, Urls.getPreloadBookUrl(recommendId), callback);
    }

    /**
     * When save is true this runs SaveBookRunnable, otherwise LoadBookRunnable. Both go to pool 0
     * and report to lis through a Handler.
     */
    public static void loadBook(long bookId, boolean save, LoadBookListener lis) {
        if(save){
            loadBookInBackground(bookId, lis);
        } else {
            loadBookAsync(bookId, lis);
        }
    }
    
    private static void loadBookAsync(final long bookId, final LoadBookListener lis) {
        // new Handler() binds to the calling thread's Looper, so loadBook must be called from a
        // thread that has one, and the runnable can then post back to that thread.
        Handler handler = new Handler();
        Runnable task = new LoadBookRunnable(bookId, handler, lis);
        QDThreadPool.getInstance(0).submit(task);
    }
    
    private static void loadBookInBackground(final long bookid, final LoadBookListener lis) {
        Handler handler = new Handler();
        Runnable task = new SaveBookRunnable(bookid, handler, lis);
        QDThreadPool.getInstance(0).submit(task);
    }

    /**
     * 请求章节的批量折扣信息
     * 
     * @param bookId
     * @param chapters
     * @param lis
     */
    public static void submitChapterResult(long bookId, String chapters, DiscountInfoListener lis) {
        // Runs synchronously on the caller's thread. lis hears nothing when it is null or when
        // postSync returns null; otherwise it gets onSuccess or onFailure according to
        // resp.isSuccess().
        ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
        postParams.add(new BasicNameValuePair("chapterId", chapters));
        QDHttp qdHttp = new QDHttp();
        qdHttp.setShowErrorTip(false);
        QDHttpResp resp = qdHttp.postSync(Urls.getBookBatchDiscountUrl(), postParams);
        if (lis != null && resp != null) {
            if (resp.isSuccess()) {
                lis.onSuccess(resp);
            } else {
                lis.onFailure(resp);
            }
        }
    }
}
