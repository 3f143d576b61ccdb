/*
 * Runs on a worker thread submitted by BookDetailApi.fetchBookDetailAsync. It fetches the book
 * detail with a GET and posts the book id to the discount URL, both as blocking calls, then
 * records the timing through BookDetailApi.reportBookLoad. Each run posts one notifier Runnable to
 * the handler, so the listener is called on the handler's thread and never on the worker. The
 * notifiers read callback back from this task.
 */
package com.jaltelio.QDReader.components.api;

import android.os.Handler;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class BookDetailTask implements Runnable {
    final boolean useCache;
    final boolean forceNetwork;
    final long bookId;
    final int sourceType;
    final Handler handler;
    /**
     * May be null. The notifiers check it before calling it.
     */
    final BookDetailListener callback;

    BookDetailTask(boolean useCache, boolean forceNetwork, long bookId, int sourceType, Handler handler, BookDetailListener callback) {
        this.useCache = useCache;
        this.forceNetwork = forceNetwork;
        this.bookId = bookId;
        this.sourceType = sourceType;
        this.handler = handler;
        this.callback = callback;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        // The elapsed time measured from here covers both blocking requests.
        long lStartTime = System.currentTimeMillis();
        QDHttp inFo = new QDHttp();
        inFo.setUseCache(useCache);
        inFo.setForceReload(forceNetwork);
        QDHttpResp infoResp = inFo.getSync(com.jaltelio.QDReader.component.api.Urls.getBookDetailUrl(bookId, 1, sourceType));
        QDHttp extra = new QDHttp();
        extra.setUseCache(useCache);
        extra.setForceReload(forceNetwork);

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("bookId", bookId + ""));

        // Both requests finish before either is checked, so a failed detail request takes
        // precedence over a failed discount request.
        QDHttpResp extraResp = extra.postSync(Urls.getBookDiscountUrl(), params);
        if (!infoResp.isSuccess()) {
            BookDetailApi.reportBookLoad(false, System.currentTimeMillis() - lStartTime, infoResp.contentLength, String.valueOf(infoResp.getCode()));
            handler.post(new DetailErrorNotifier(this, infoResp));
            return;
        }
        if (!extraResp.isSuccess()) {
            BookDetailApi.reportBookLoad(false, System.currentTimeMillis() - lStartTime, extraResp.contentLength, String.valueOf(extraResp.getCode()));
            handler.post(new ExtrasErrorNotifier(this, extraResp));
            return;
        }
        // A success is reported only when both responses give data source 2, with the two content
        // lengths added together. Any other mix sends no success report.
        if ((infoResp.getDataSource() == 2) && (extraResp.getDataSource() == 2)) {
            BookDetailApi.reportBookLoad(true, System.currentTimeMillis() - lStartTime, infoResp.contentLength + extraResp.contentLength, null);
        }
        JSONObject infoJson = infoResp.getJson();
        JSONObject extraJson = extraResp.getJson();
        if (infoJson != null) {
            int i = infoJson.optInt("Result");
            String str1 = infoJson.optString("Message");
            // A non-zero detail Result posts its Message and stops, so the discount reply is never
            // looked at.
            if (i != 0) {
                handler.post(new DetailMessageNotifier(this, str1));
                return;
            }
            JSONObject infoData = infoJson.optJSONObject("Data");
        }
        // The discount reply's Result picks the outcome. A Result of 0 delivers both JSON objects,
        // any other Result delivers the discount Message, and a reply with no JSON goes to
        // ExtrasErrorNotifier.
        if (extraJson != null) {
            int i = extraJson.optInt("Result");
            String str2 = extraJson.optString("Message");
            if (i == 0) {
                handler.post(new DetailLoadedNotifier(this, infoJson, extraJson));
            } else {
                handler.post(new ExtrasMessageNotifier(this, str2));
            }
        } else {
            handler.post(new ExtrasErrorNotifier(this, extraResp));
        }

    }
}
