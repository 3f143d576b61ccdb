package com.jaltelio.QDReader.component.api;

import android.content.ContentValues;
import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

/**
 * The user feedback form's request: posts the form values to the feedback endpoint's "addreview"
 * method; the answer goes to callback.
 */
public class FeedbackApi {

    public static void submit(Context context, ContentValues values, ResultCallback callback) {
        new QDHttpClient.Builder().build().post(context.toString(), Urls.getSubmitFeedBackUrl("addreview"), values,
                callback);
    }
}
