package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.entity.FanciInfo;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import org.json.JSONObject;

/**
 * The fan-value request of the fans bar (ui.view.QDFanciBottomView): the user's fan value, level
 * and rank for one book (Urls.getUserBookFansValueUrl). A refresh skips the cache.
 */
public class FanciApi {

    private static FanciApi instance;

    public static synchronized FanciApi getInstance() {
        if (instance == null) {
            instance = new FanciApi();
        }
        return instance;
    }

    /**
     * A Result of 0 with a Data object gives onFanciInfoLoaded; Result 0 without Data gives
     * onFanciInfoLoaded(null); another Result gives onLoadError with the server's Message; a failed
     * request gives onLoadFail with its error message.
     */
    public void loadFanciInfo(Context context, long userId, long bookId, boolean isRefresh, final FanciDataCallback callback) {
        new QDHttpClient.Builder().setCacheEnabled(!isRefresh).build()
                .get(context.toString(), Urls.getUserBookFansValueUrl(userId, (int) bookId), new QDHttpCallback() {
                    @Override
                    public void onSuccess(QDHttpResp resp) {
                        JSONObject json = resp == null ? null : resp.getJson();
                        if (json == null) {
                            onError(resp);
                            return;
                        }
                        if (json.optInt("Result", -1) != 0) {
                            callback.onLoadError(json.optString("Message"));
                            return;
                        }
                        JSONObject data = json.optJSONObject("Data");
                        callback.onFanciInfoLoaded(data == null ? null : new FanciInfo(data));
                    }

                    @Override
                    public void onError(QDHttpResp resp) {
                        callback.onLoadFail(resp == null ? "" : resp.getErrorMessage());
                    }
                });
    }
}
