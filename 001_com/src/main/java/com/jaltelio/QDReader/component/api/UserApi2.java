package com.jaltelio.QDReader.component.api;

import android.content.ContentValues;
import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import org.json.JSONObject;

/**
 * The account page's edits of the user's own profile: the nick name and the self introduction.
 * The field names are not in the first commit; they follow the posts' own names.
 */
public class UserApi2 {

    /**
     * The answer of a profile edit: onSuccess with the server's message when Result is 0, else
     * onError with the whole answer (Result, Message, Data), or null when there was none.
     */
    public interface ApiCallback {
        void onError(JSONObject jsonObject);

        void onSuccess(String result);
    }

    public static void modifyNickName(Context context, String nickName, ApiCallback callback) {
        ContentValues values = new ContentValues();
        values.put("nickName", nickName);
        post(context, Urls.getModifyNickNameUrl(), values, callback);
    }

    public static void modifySelfIntroduction(Context context, String introduction, ApiCallback callback) {
        ContentValues values = new ContentValues();
        values.put("introduction", introduction);
        post(context, Urls.getSetIntroductionUrl(), values, callback);
    }

    private static void post(Context context, String url, ContentValues values, ApiCallback callback) {
        new QDHttpClient.Builder().build().post(context.toString(), url, values, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp resp) {
                JSONObject json = resp.toJsonObject();
                if (json != null && json.optInt("Result", -1) == 0) {
                    callback.onSuccess(json.optString("Message"));
                } else {
                    callback.onError(json);
                }
            }

            @Override
            public void onError(QDHttpResp resp) {
                callback.onError(resp.toJsonObject());
            }
        });
    }
}
