package com.jaltelio.QDReader.component.api;

import android.content.Context;
import android.net.Uri;

import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

/**
 * The ad requests of the ad views (AdView, ChargeAdView): each one reads the ad list of one ad
 * position, with the query fields the Retrofit form of the same list sends (position, bookId,
 * objId, objType; objType -1 is any object). The answer (Result, Data array) goes to the callback.
 */
public class AdApi {

    private static void getAdvList(Context context, String position, long bookId, long objId, long objType, ResultCallback callback) {
        String url = Uri.parse(Urls.getAdvListUrl()).buildUpon()
                .appendQueryParameter("position", position)
                .appendQueryParameter("bookId", String.valueOf(bookId))
                .appendQueryParameter("objId", String.valueOf(objId))
                .appendQueryParameter("objType", String.valueOf(objType))
                .build().toString();
        new QDHttpClient.Builder().build().get(context.toString(), url, callback);
    }

    /** The ads of a position for a book (bookId -1: no book). */
    public static void getAd(Context context, String position, long bookId, ResultCallback callback) {
        getAdvList(context, position, bookId, 0, -1, callback);
    }

    public static void loadAdByPosition(Context context, String position, long bookId, ResultCallback callback) {
        getAd(context, position, bookId, callback);
    }

    /** The ads of a position for one page of a book: the page is the object. */
    public static void loadAd(Context context, String position, int objType, long bookId, int pageIndex, ResultCallback callback) {
        getAdvList(context, position, bookId, pageIndex, objType, callback);
    }

    /** The ads of a position for one chapter of a book: the chapter is the object. */
    public static void getChapterAd(Context context, String position, long objType, long bookId, long chapterId, ResultCallback callback) {
        getAdvList(context, position, bookId, chapterId, objType, callback);
    }
}
