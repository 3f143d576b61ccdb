/*
 * Gives the entry points for loading a book page. loadBookDetail goes through
 * loadBookDetailForMode, which picks one of two paths. One is a single async GET handled by
 * TimedBookDetailCallback. The other is a BookDetailTask on the thread pool that also fetches the
 * discount data. The class also offers a discount-only fetch, a related-books request, and timing
 * reports sent to EventTracker under "DEV_ShowBook".
 */
package com.jaltelio.QDReader.components.api;

import android.content.Context;
import android.os.Handler;

import com.jaltelio.QDReader.core.report.EventTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDThreadPool;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BookDetailApi {
    public BookDetailApi() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * 获取书籍详情
     *
     * @param mode 0: 只请求详情，其他: 在线程池中同时请求详情和附加信息
     */
    public static void loadBookDetail(final Context context, final long bookId, final boolean forceReload, final int mode, final BookDetailListener listener) {
        // Always passes 0 as the request mode. Its own mode argument arrives as byteNetMode, which
        // picks the path.
        loadBookDetailForMode(context, 0, bookId, forceReload, mode, listener);
    }

    /**
     * mode goes into the detail URL and byteNetMode picks the path: 0 means one callback request,
     * anything else means the threaded pair. Both paths always pass true for the cache flag.
     */
    public static void loadBookDetailForMode(final Context context, final int mode, final long bookId, final boolean forceReload, final int byteNetMode, final BookDetailListener listener) {
        if (byteNetMode == 0) {
            fetchBookDetail(context, mode, bookId, true, forceReload, listener);
        } else {
            fetchBookDetailAsync(context, mode, bookId, true, forceReload, listener);
        }
    }

    public static void fetchBookDetail(final Context context, final int mode, final long bookId, final boolean hasCoverResult, final boolean forceReload, final BookDetailListener listener) {
        long lStartTime = System.currentTimeMillis();
        QDHttp http = new QDHttp();
        // hasCoverResult only sets whether the client uses its cache.
        http.setUseCache(hasCoverResult);
        http.setForceReload(forceReload);
        http.get(context, com.jaltelio.QDReader.component.api.Urls.getBookDetailUrl(bookId, 1, mode), new TimedBookDetailCallback(lStartTime, listener));
    }

    /**
     * The discount JSON reaches the listener as the second argument of onLoaded, through
     * BookExtrasCallback.
     */
    public static void fetchBookExtras(final Context context, final long bookId, final boolean hasCoverResult, final boolean forceReload, final BookDetailListener listener) {
        QDHttp dHttp = new QDHttp();
        dHttp.setUseCache(hasCoverResult);
        dHttp.setForceReload(forceReload);
        ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("bookId", bookId + ""));
        dHttp.post(context, Urls.getBookDiscountUrl(), list, new BookExtrasCallback(listener));
    }

    public static void fetchBookDetailAsync(final Context context, final int mode, final long bookId, final boolean hasCoverResult, final boolean forceReload, final BookDetailListener listener) {
        // new Handler() binds to the calling thread's Looper and throws if that thread has none.
        // The notifiers run on that same thread.
        final Handler handler = new Handler();
        QDThreadPool.getInstance(0).submit(new BookDetailTask(hasCoverResult, forceReload, bookId, mode, handler, listener));
    }

    /**
     * Callers pass the response content length as the third argument.
     */
    static void reportBookLoad(final boolean success, final long delta, final long traceId, final String error) {
        EventTracker.report(success, delta, traceId, error, "DEV_ShowBook");
    }

    /**
     * Sends the id under the lowercase key "bookid", while the other requests here use "bookId".
     * Cache use is left at the client's default.
     */
    public static void loadRelatedBooks(final Context context, final long bookId, final RelatedBooksListener listener) {
        QDHttp dHttp = new QDHttp();
        dHttp.setForceReload(false);
        ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("bookid", String.valueOf(bookId)));
        dHttp.post(context, Urls.getBookRecommendationUrl(), list, new RelatedBooksCallback(listener));
    }
}
