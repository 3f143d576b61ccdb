package com.jaltelio.QDReader.components.recharge.handler;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.component.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeWayGroupItem;
import com.jaltelio.QDReader.repository.entity.recharge.ReChargeRespItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Hands the charge-way list answer to a recharge callback: its Result, Message and the groups of
 * charge ways in Data (the answer of component.api.RechargeApi.getChargeWayList, which hands it
 * here). An answer that is no JSON goes to onError with the HTTP code.
 */
public class RechargeResultHandler {

    public static void handle(RechargeCallback listener, Context context, QDHttpResp resp) {
        JSONObject json = resp.getJson();
        if (json == null) {
            listener.onError(resp.getCode(), ErrorCode.getResultMessage(resp.getCode()));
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
        listener.onSuccess(item);
    }
}
