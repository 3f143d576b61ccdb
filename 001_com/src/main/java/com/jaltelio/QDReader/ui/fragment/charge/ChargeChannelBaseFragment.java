/*
 * Holds state and helpers shared by recharge channel fragments. acceptData copies url, key, name,
 * source and moneyNum from the fragment arguments, each one only when its key is present.
 * getRechargeActivity resets or shows the current product view, requests activity data, stores the
 * returned fields and tier list, pushes them to chargeView and reloads its list. It then calls the
 * subclass's onGetActivity on both success and error. Fields such as isShow, isAttend and
 * eventMessage are shared with subclasses, which read isShow to decide whether to show a promotion
 * dialog.
 */
package com.jaltelio.QDReader.ui.fragment.charge;

import android.os.Bundle;

import com.jaltelio.QDReader.component.api.NoticeApi;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.recharge.GearsPromotionInfo;
import com.jaltelio.QDReader.repository.entity.recharge.Products;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.fragment.charge.chargess.ChargeBaseView;
import com.jaltelio.QDReader.ui.fragment.charge.chargess.ChargeCommonView;
import com.jaltelio.QDReader.ui.fragment.charge.chargess.ChargeMobileView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ChargeChannelBaseFragment extends BasePagerFragment {
    public static final int VIEW_WECHAT = 2;
    public static final int VIEW_ALIPAY = 3;
    public static final int VIEW_TENPAY = 4;
    public static final int VIEW_QQWALLET = 5;
    public static final int VIEW_SHENZHOU = 6;
    public static final int VIEW_PAYPAL = 7;
    public static final int VIEW_SMS = 8;

    /**
     * Built by the subclass; this class checks its concrete type before calling type-specific
     * methods.
     */
    protected ChargeBaseView chargeView;
    double MoneyNum;
    Products products;
    String pageLittleTitle;
    int MoneyType;
    /**
     * Defaults of "" mean an argument key that is absent leaves an empty string rather than null.
     */
    String url = "";
    String key = "";
    String name = "";
    String source = "";

    long startTime, endTime;
    /**
     * isShow stays 0 until activity data supplies IsShow, so no promotion dialog appears before
     * that request succeeds.
     */
    int eventType = 0, isShow = 0;
    ArrayList<GearsPromotionInfo> eventInfoList = new ArrayList<>();

    /**
     * Set by subclasses from the order's promotion data, not from the activity request.
     */
    int isAttend = 0;
    int eventMessageType = -1;
    String eventMessage = "";

    /**
     * Any exception while reading arguments is logged, and fields not yet read keep their
     * defaults.
     */
    protected void acceptData() {
        try {
            Bundle data = getArguments();
            if (data != null) {
                if (data.containsKey("url"))
                    url = data.getString("url");
                if (data.containsKey("key"))
                    key = data.getString("key");
                if (data.containsKey("name"))
                    name = data.getString("name");
                if (data.containsKey("source"))
                    source = data.getString("source");
                if (data.containsKey("moneyNum"))
                    MoneyNum = data.getDouble("moneyNum");
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * 获取充值活动
     */
    public void getRechargeActivity(int payType) {
        // The product view is reset or shown before the request, so the list is in a known state
        // while it waits.
        if (chargeView instanceof ChargeCommonView) {
            ((ChargeCommonView) chargeView).resetProducts();
        }
        if (chargeView instanceof ChargeMobileView) {
            ((ChargeMobileView) chargeView).showProducts();
        }
        NoticeApi.a(activity, payType, new QDHttpCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject jo = result.getJson();
                if (jo != null) {
                    JSONObject object = jo.optJSONObject("Data");
                    if (object != null) {
                        // The tier list is cleared only when Data is present; without it the
                        // earlier values stay and are still pushed to the view.
                        eventInfoList.clear();
                        eventType = object.optInt("ActivityType");
                        endTime = object.optLong("EndDate");
                        isShow = object.optInt("IsShow");
                        pageLittleTitle = object.optString("LittleTitle");
                        MoneyType = object.optInt("MoneyType");
                        startTime = object.optLong("StartDate");
                        JSONArray array = object.optJSONArray("RechargeActivityConfig");
                        if (array != null) {
                            // Each array element becomes one GearsPromotionInfo, in array order.
                            for (int index = 0; index < array.length(); index++) {
                                GearsPromotionInfo info = new GearsPromotionInfo();
                                JSONObject obj = array.optJSONObject(index);
                                info.qdAmountCondition = obj.optLong("PointCondition");
                                info.amountCondition = obj.optDouble("RechargeThreshold");
                                info.value = obj.optString("Result");
                                info.userTypeName = obj.optString("UserTypeName");
                                eventInfoList.add(info);
                            }
                        }
                    }
                }
                // The view may not exist when the response arrives, so the values are applied only
                // when it does.
                if (chargeView != null) {
                    chargeView.setEventType(eventType);
                    chargeView.setEndTime(endTime);
                    chargeView.setIsShow(isShow);
                    chargeView.setPageLittleTitle(pageLittleTitle);
                    chargeView.setMoneyType(MoneyType);
                    chargeView.setStartTime(startTime);
                    chargeView.setEventInfoList(eventInfoList);
                    if (chargeView instanceof ChargeCommonView) {
                        ((ChargeCommonView) chargeView).reloadProducts();
                    }
                    if (chargeView instanceof ChargeMobileView) {
                        ((ChargeMobileView) chargeView).refreshList();
                    }
                }
                // onGetActivity runs on success and error alike, so the subclass hook always
                // follows a finished request.
                onGetActivity();
            }

            @Override
            public void onError(QDHttpResp error) {
                onGetActivity();
            }
        });
    }

    /**
     * 充值
     */
    public abstract void startPay();

    /**
     * 获取数据
     */
    public abstract void initData();

    /**
     * 充值返回处理
     */
    public abstract void resolveOrder(Object object);

    /**
     * 跳转对应充值页面
     */
    public abstract void pay(Object object);

    /**
     * 获取充值活动回调
     */
    public abstract void onGetActivity();
}
