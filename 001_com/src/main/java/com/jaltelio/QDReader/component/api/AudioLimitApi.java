package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;

/**
 * The limited-time free state of a book's audio edition (Data.LimitInfo: LimitStatus, LimitStart,
 * LimitEnd; Data.AdId), which the reader shows on its menu.
 */
public class AudioLimitApi {

    public static void getAudioLimitInfo(Context context, long bookId, QDHttpCallback callback) {
        new QDHttpClient.Builder().build().get(context.toString(), Urls.getAudioLimitInfoUrl(bookId), callback);
    }
}
