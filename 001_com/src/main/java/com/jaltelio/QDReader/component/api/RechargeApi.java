package com.jaltelio.QDReader.component.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.component.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeOrderItem;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeWayGroupItem;
import com.jaltelio.QDReader.repository.entity.recharge.Products;
import com.jaltelio.QDReader.repository.entity.recharge.ReChargeRespItem;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The charge-way list of the charge screen (ChargeMainView), in the form of the older
 * components.api.RechargeApi.getRechargeList: the groups of pay ways for a fromType.
 * <p>
 * Below it, the product, order and pay requests of the per-channel charge tabs
 * (ui.fragment.charge.Charge*Fragment of ChargeDetailActivity). Billing is not rebuilt in this
 * build: these are a billing stand-in that answers each request, on the main thread, as refused
 * (no products, no order, nothing paid), so the tabs show their load error and nothing is charged.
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

    private static void answerUnpaid(final RechargeCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(ErrorCode.ERROR_NO_CONNECTION,
                ErrorCode.getResultMessage(ErrorCode.ERROR_NO_CONNECTION)));
    }

    public static void getChargeProducts(Context context, RechargeCallback callback, int channelType) {
        answerUnpaid(callback);
    }

    public static void createOrder(Context context, RechargeCallback callback, Products products) {
        answerUnpaid(callback);
    }

    public static void getWeChatProducts(Context context, RechargeCallback callback) {
        answerUnpaid(callback);
    }

    public static void createWeChatOrder(Context context, RechargeCallback callback, double price) {
        answerUnpaid(callback);
    }

    public static void getTenPayProducts(Context context, RechargeCallback callback) {
        answerUnpaid(callback);
    }

    public static void createTenPayOrder(Context context, RechargeCallback callback, double price) {
        answerUnpaid(callback);
    }

    public static void getQQWalletProducts(Context context, RechargeCallback callback) {
        answerUnpaid(callback);
    }

    public static void createQQWalletOrder(Context context, RechargeCallback callback, double price) {
        answerUnpaid(callback);
    }

    public static void getPaypalProducts(Context context, RechargeCallback callback) {
        answerUnpaid(callback);
    }

    public static void createPaypalOrder(Context context, RechargeCallback callback, String goodsId) {
        answerUnpaid(callback);
    }

    public static void getChargeWays(Context context, RechargeCallback callback) {
        answerUnpaid(callback);
    }

    public static void createChinaMobileOrder(Context context, RechargeCallback callback, String action, String goodsId, String mobileId) {
        answerUnpaid(callback);
    }

    public static void createChinaMobileRdoOrder(Context context, RechargeCallback callback, String goodsId, String action, String mobileId) {
        answerUnpaid(callback);
    }

    public static void payChinaMobileRdo(Context context, RechargeCallback callback, String orderNo, String verifyCode, ChargeOrderItem order) {
        answerUnpaid(callback);
    }

    public static void createUnicomWoPlusOrder(Context context, RechargeCallback callback, String phoneNum, String goodsId) {
        answerUnpaid(callback);
    }

    public static void payUnicomWoPlus(Context context, RechargeCallback callback, String verifyCode, String chargeType) {
        answerUnpaid(callback);
    }

    public static void createChinaTelecomOrder(Context context, RechargeCallback callback, String appType, String goodsId, String action) {
        answerUnpaid(callback);
    }

    public static void fetchRechargeInfo(Context context, RechargeCallback callback) {
        answerUnpaid(callback);
    }

    public static void submitCharge(Context context, RechargeCallback callback, String action, String goodsId, String cardType, String cardNum, String password) {
        answerUnpaid(callback);
    }
}
