package com.jaltelio.QDReader.component.api;

import android.content.ContentValues;
import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The user feedback requests: the form posts its values to the feedback endpoint's "addreview"
 * method; the feedback history asks for one page of a module's feedback. Answers go to callback.
 */
public class FeedbackApi {

    public static void submit(Context context, ContentValues values, ResultCallback callback) {
        new QDHttpClient.Builder().build().post(context.toString(), Urls.getSubmitFeedBackUrl("addreview"), values,
                callback);
    }

    /** The same post, with the form values as the older feedback form lists them. */
    public static void submit(Context context, List<? extends NameValuePair> params, ResultCallback callback) {
        ContentValues values = new ContentValues();
        for (NameValuePair param : params) {
            values.put(param.getName(), param.getValue());
        }
        submit(context, values, callback);
    }

    /** One page (pg, 1-based, of pz rows) of module mid's feedback, read by the endpoint's method ajaxmethod. */
    public static void getFeedbackList(Context context, ResultCallback callback, String ajaxmethod, String mid,
            String pg, String pz) {
        new QDHttpClient.Builder().setCacheEnabled(false).build().get(context.toString(),
                Urls.getSubmitFeedBackHistoryUrl(ajaxmethod, mid, pg, pz), callback);
    }
}
