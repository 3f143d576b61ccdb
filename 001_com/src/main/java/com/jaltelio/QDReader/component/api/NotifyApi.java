package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.bll.callback.MissBookCallback;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The requests behind the local reminders (bll.helper.RemoteNotifyHelp): the text of a local
 * notification, and the weekly notice of books the user is missing. Both may answer from the cache.
 */
public class NotifyApi {

    public static void getLocalNotifyInfo(Context context, String id, String extraString, QDHttpCallback callback) {
        new QDHttpClient.Builder().setCacheEnabled(true).build()
                .get(context.toString(), Urls.getLocalNotifyInfoUrl(id, extraString), callback);
    }

    /**
     * Asks for the weekly recommendation of the user's global id ("SettingUedasGlobalId") and site
     * ("SettingSiteTypeId"). A Data array with books gives the first book's name and the count; a
     * negative Result or a failed request gives the error code and message; an answer without
     * books or JSON gives nothing.
     */
    public static void getMissBookInfo(Context context, MissBookCallback callback) {
        String uedasId = QDConfig.getInstance().GetSetting("SettingUedasGlobalId", "0");
        int siteId;
        try {
            siteId = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"));
        } catch (NumberFormatException e) {
            siteId = 0;
        }
        new QDHttpClient.Builder().setCacheEnabled(true).build()
                .get(context.toString(), Urls.getWeeklyRecommendUrl(uedasId, siteId), new QDHttpCallback() {
                    @Override
                    public void onSuccess(QDHttpResp resp) {
                        JSONObject json = resp == null ? null : resp.getJson();
                        if (json == null || callback == null) {
                            return;
                        }
                        int result = json.optInt("Result");
                        if (result < 0) {
                            callback.onError(String.valueOf(result), json.optString("Message"));
                            return;
                        }
                        JSONArray data = json.optJSONArray("Data");
                        if (data != null && data.length() > 0) {
                            JSONObject first = data.optJSONObject(0);
                            String bookName = first == null ? "" : first.optString("BookName");
                            callback.onSuccess(bookName, String.valueOf(data.length()));
                        }
                    }

                    @Override
                    public void onError(QDHttpResp resp) {
                        if (callback != null) {
                            callback.onError(resp == null ? "" : String.valueOf(resp.getErrorCode()),
                                    resp == null ? "" : resp.getErrorMessage());
                        }
                    }
                });
    }
}
