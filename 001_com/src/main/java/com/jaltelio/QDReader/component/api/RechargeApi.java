package com.jaltelio.QDReader.component.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.component.recharge.RechargeCallback;
import com.jaltelio.QDReader.components.recharge.handler.RechargeResultHandler;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.recharge.AlipayRespItem;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeOrderItem;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeProductItem;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeWayGroupItem;
import com.jaltelio.QDReader.repository.entity.recharge.MobileCardChargeProductItem;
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
 * Below it, the requests of the per-channel charge tabs (ui.fragment.charge.Charge*Fragment of
 * ChargeDetailActivity). Their lists are real requests (getList): the product lists of the Alipay,
 * WeChat, TenPay, QQ wallet and PayPal tabs, the mobile tab's channels and the phone-card goods.
 * Billing is not rebuilt in this build: every order and pay request (create*Order, pay*,
 * submitCharge) is a billing stand-in that answers, on the main thread, as refused (no order,
 * nothing paid), so nothing is charged.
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
                RechargeResultHandler.handle(callback, context, resp);
            }

            @Override
            public void onError(QDHttpResp resp) {
                callback.onError(resp.getCode(), ErrorCode.getResultMessage(resp.getCode()));
            }
        });
    }

    private static final int PRODUCTS = 0, ALIPAY = 1, CHANNELS = 2, CARDS = 3;

    /**
     * A list the tabs show: Data as ChargeProductItem (in an AlipayRespItem for the Alipay tab, which
     * reads only that type), as the mobile channels' ChargeWayGroupItem, or as the phone-card goods.
     */
    private static void getList(Context context, String url, ArrayList<BasicNameValuePair> params, final RechargeCallback callback, final int kind) {
        QDHttp http = new QDHttp();
        http.setUseCache(true);
        http.post(context, url, params, new QDHttpCallback() {
            @Override
            public void onSuccess(QDHttpResp resp) {
                JSONObject json = resp.getJson();
                if (json == null) {
                    callback.onError(resp.getCode(), ErrorCode.getResultMessage(resp.getCode()));
                    return;
                }
                ArrayList<ChargeProductItem> products = products(json.optJSONArray("Data"));
                ReChargeRespItem item = kind == ALIPAY ? new AlipayRespItem(json.optInt("Result", -1), json.optString("Tips"),
                        json.optString("GoodsTip"), json.optString("TipsUrl"), products, json.optString("Message")) : new ReChargeRespItem();
                item.Result = json.optInt("Result", -1);
                item.Message = json.optString("Message");
                item.Tips = json.optString("Tips");
                item.AppId = json.optString("AppId");
                item.Data = kind == CHANNELS ? channels(json.optJSONObject("Data")) : kind == CARDS
                        ? new Gson().fromJson(String.valueOf(json.optJSONArray("Data")), new TypeToken<ArrayList<MobileCardChargeProductItem>>() {}.getType())
                        : products;
                callback.onSuccess(item);
            }

            @Override
            public void onError(QDHttpResp resp) {
                callback.onError(resp.getCode(), ErrorCode.getResultMessage(resp.getCode()));
            }
        });
    }

    private static ArrayList<ChargeProductItem> products(JSONArray data) {
        ArrayList<ChargeProductItem> products = new ArrayList<>();
        for (int i = 0; data != null && i < data.length(); i++) {
            products.add(new ChargeProductItem(data.optJSONObject(i)));
        }
        return products;
    }

    /** The group as getChargeWayList reads its groups, each way's Data made its product list. */
    private static ChargeWayGroupItem channels(JSONObject data) {
        if (data == null) {
            return null;
        }
        ChargeWayGroupItem group = new Gson().fromJson(data.toString(), ChargeWayGroupItem.class);
        JSONArray modes = data.optJSONArray("Modes");
        for (int i = 0; modes != null && i < modes.length(); i++) {
            group.Modes.get(i).Data = products(modes.optJSONObject(i).optJSONArray("Data"));
        }
        return group;
    }

    private static void answerUnpaid(final RechargeCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(ErrorCode.ERROR_NO_CONNECTION,
                ErrorCode.getResultMessage(ErrorCode.ERROR_NO_CONNECTION)));
    }

    public static void getChargeProducts(Context context, RechargeCallback callback, int channelType) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("chargeType", String.valueOf(channelType)));
        getList(context, Urls.getRechargePriceListUrl(), params, callback, ALIPAY);
    }

    public static void createOrder(Context context, RechargeCallback callback, Products products) {
        answerUnpaid(callback);
    }

    public static void getWeChatProducts(Context context, RechargeCallback callback) {
        getList(context, Urls.getWeChatGoodsListUrl(), null, callback, PRODUCTS);
    }

    public static void createWeChatOrder(Context context, RechargeCallback callback, double price) {
        answerUnpaid(callback);
    }

    public static void getTenPayProducts(Context context, RechargeCallback callback) {
        getList(context, Urls.getTenPayGoodsListUrl(), null, callback, PRODUCTS);
    }

    public static void createTenPayOrder(Context context, RechargeCallback callback, double price) {
        answerUnpaid(callback);
    }

    public static void getQQWalletProducts(Context context, RechargeCallback callback) {
        getList(context, Urls.getWalletPayListUrl(), null, callback, PRODUCTS);
    }

    public static void createQQWalletOrder(Context context, RechargeCallback callback, double price) {
        answerUnpaid(callback);
    }

    public static void getPaypalProducts(Context context, RechargeCallback callback) {
        getList(context, Urls.getPayPalProductsUrl(), null, callback, PRODUCTS);
    }

    public static void createPaypalOrder(Context context, RechargeCallback callback, String goodsId) {
        answerUnpaid(callback);
    }

    public static void getChargeWays(Context context, RechargeCallback callback) {
        getList(context, Urls.getMobileMsgChargeChannelUrl(), null, callback, CHANNELS);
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
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("a", "g"));
        getList(context, Urls.getMobileCardGoodsUrl(), params, callback, CARDS);
    }

    public static void submitCharge(Context context, RechargeCallback callback, String action, String goodsId, String cardType, String cardNum, String password) {
        answerUnpaid(callback);
    }
}
