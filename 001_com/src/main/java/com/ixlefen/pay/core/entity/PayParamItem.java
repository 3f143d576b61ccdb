/*
 * Collects the parameters of one payment request: account key and guid, channel, amounts, and
 * month-subscription details, plus optional card, phone, memo and callback data. The constructor
 * fixes the identity, channel and amount fields, which have no setters. Everything else is filled
 * afterwards through setters. Extra key/value pairs go into a lazily created map that
 * getExtMapJsonString turns into a JSON string.
 */
package com.ixlefen.pay.core.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayParamItem {

    private String appType;
    private int mDays;
    private int mGearId;
    private String mYWGuid;
    private String mYWKey;
    private int mChannelType;
    private ChargeType mChargeType;
    private int mChannelId;
    private float mAmout;
    private long mYWAmount;
    private boolean mIsMonthPay;
    private String mFromAd;
    private String orderNo;
    @Nullable
    private String mNoticeUrl;
    @Nullable
    private String mCardSn;
    @Nullable
    private String mCardPassword;
    @Nullable
    private String mMemo;
    private String itemId;
    private String mProductId;
    private long mProductType;
    private Map<String, Object> extMap;

    /**
     * 手机号
     */
    @Nullable
    private String mPhoneNum;

    /**
     * The third argument (channels) becomes the channel id and the fourth (channel) becomes the
     * channel type. amout is kept as a float, while YWAmount is a separate long amount.
     */
    public PayParamItem(String yWKey, String yWGuid, int channels, int channel, long YWAmount, float amout) {
        mYWKey = yWKey;
        mYWGuid = yWGuid;
        this.mChannelId = channels;
        this.mChannelType = channel;
        this.mYWAmount = YWAmount;
        this.mAmout = amout;
    }

    public String getYWKey() {
        return mYWKey;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        this.mProductId = productId;
    }

    public long getProductType() {
        return mProductType;
    }

    public void setProductType(long productType) {
        this.mProductType = productType;
    }

    public String getYWGuid() {
        return mYWGuid;
    }

    public int getChannelId() {
        return mChannelId;
    }

    public int getChannelType() {
        return mChannelType;
    }

    public float getAmout() {
        return mAmout;
    }

    public long getYWAmount() {
        return mYWAmount;
    }

    public void setPhoneNum(@Nullable String num) {
        mPhoneNum = num;
    }

    @Nullable
    public String getPhoneNum() {
        return mPhoneNum;
    }

    /**
     * @return 是否是包月充值
     */
    public boolean isMonthPay() {
        return mIsMonthPay;
    }


    public String getFromAd() {
        return mFromAd;
    }

    public void setFromAd(String ad) {
        mFromAd = ad;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Nullable
    public String getNoticeUrl() {
        return mNoticeUrl;
    }

    public void setNoticeUrl(String mNoticeUrl) {
        this.mNoticeUrl = mNoticeUrl;
    }

    @Nullable
    public String getCardSn() {
        return mCardSn;
    }

    @Nullable
    public String getCardPassword() {
        return mCardPassword;
    }

    public void setCardInfo(String cardSn, String cardPassword) {
        mCardSn = cardSn;
        mCardPassword = cardPassword;
    }

    public void setMemo(String memo) {
        mMemo = memo;
    }

    @Nullable
    public String getMemo() {
        return mMemo;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }


    /**
     * Called lazily by both putExtMap and getExtMap, so extMap is non-null after either has run.
     */
    private void initExtMap(){
        this.extMap = new HashMap<String, Object>();
    }

    public void putExtMap(String key, Object value) {
        if (this.extMap == null) {
            this.initExtMap();
        }
        extMap.put(key, value);
    }

    @NonNull
    public Map<String, Object> getExtMap(){
        if(extMap == null){
            initExtMap();
        }
        return extMap;
    }

    public void setGearId(int gearId) {
        this.mGearId = gearId;
    }

    public int getGearId() {
        return mGearId;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public int getMonthPayDays() {
        return mDays;
    }

    public void setMonthPayDays(int mDays) {
        this.mDays = mDays;
    }

    @NonNull
    public ChargeType getChargeType(){
        return mChargeType;
    }

    /**
     * Sets the subscription flag and its charge type together. The day count and gear id have
     * their own setters.
     */
    public void setMonthPay(boolean isMonthPay, ChargeType chargeType){
        mIsMonthPay = isMonthPay;
        mChargeType = chargeType;
    }

    /**
     * Returns null when the map is missing or empty, for example before any putExtMap call. Each
     * entry becomes a top-level JSON field: a map holding a=1 yields {"a":1}. A null value is left
     * out, because JSONObject.put removes the key for null. If put throws, for instance on a NaN
     * double, the exception is dropped and null is returned.
     */
    public String getExtMapJsonString() {
        if (extMap == null || extMap.size() <= 0) {
            return null;
        }
        try {
            JSONObject extJson = new JSONObject();
            for (Map.Entry<String, Object> entry : extMap.entrySet()) {
                extJson.put(entry.getKey(), entry.getValue());
            }
            return extJson.toString();

        } catch (Exception e) {
        }
        return null;
    }
}
