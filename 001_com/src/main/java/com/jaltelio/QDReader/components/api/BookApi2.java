package com.jaltelio.QDReader.components.api;

import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

/**
 * The old store's SanJiang request (BookStoreSanJiangActivity): one page of the recommended list
 * at Urls.getBookStoreSanJiangListUrl, from the cache when useCache allows it.
 */
public class BookApi2 {

    public static void getSanJiangList(Context context, int pageIndex, boolean useCache, ResultCallback callback) {
        new QDHttpClient.Builder().setCacheEnabled(useCache).build()
                .get(context.toString(), Urls.getBookStoreSanJiangListUrl(pageIndex), callback);
    }
}
