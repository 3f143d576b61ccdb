package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.component.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeWayGroupItem;
import com.jaltelio.QDReader.repository.entity.recharge.ReChargeRespItem;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The charge-way list of the charge screen (ChargeMainView), in the form of the older
 * components.api.RechargeApi.getRechargeList: the groups of pay ways for a fromType.
 */
public class RechargeApi {

    public static void getChargeWayList(boolean useCache, final RechargeCallback callback, Context context, int fromType) {
        QDHttp http = new QDHttp();
        http.setUseCache(true);
        http.setLoadCacheFirst(useCache);
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("fromType", String.valueOf(fromType)));
        http.post(context, Urls.getChargeMainUrl(), params, new QDHttpCallback() {
            @Override
            public void onSuccess(QDHttpResp resp) {
                JSONObject json = resp.getJson();
                if (json == null) {
                    callback.onError(resp.getCode(), ErrorCode.getResultMessage(resp.getCode()));
                    return;
                }
                ReChargeRespItem item = new ReChargeRespItem();
                item.Result = json.optInt("Result", -1);
                item.Message = json.optString("Message");
                JSONArray data = json.optJSONArray("Data");
                if (data != null) {
                    item.Data = new Gson().<ArrayList<ChargeWayGroupItem>>fromJson(data.toString(),
                            new TypeToken<ArrayList<ChargeWayGroupItem>>() {}.getType());
                }
                callback.onSuccess(item);
            }

            @Override
            public void onError(QDHttpResp resp) {
                callback.onError(resp.getCode(), ErrorCode.getResultMessage(resp.getCode()));
            }
        });
    }
}
