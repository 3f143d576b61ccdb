/*
 * Mutable holder for one payment channel's details: product gears and their promotions, a
 * promotion flag and time window, custom-amount support with its conversion factor, agreement
 * title and link, currency symbol and name, and footer text. Every field is filled through setters
 * after the empty constructor, so any field that is never set stays null, false or 0. Lists are
 * stored and returned by reference, so edits made to a returned list change this object's state.
 */
package com.jaltelio.QDReader.component.entity.recharge;

import java.util.List;
import com.jaltelio.QDReader.repository.entity.recharge.GearsPromotionInfo;

public class ChannelDetailInfo {

    private List<GearsProductInfo> mProductItemList;
    private List<GearsPromotionInfo> mPromotionInfos;
    /**
     * This flag is set independently. Nothing here keeps it in step with mPromotionInfos or with
     * the start and end times.
     */
    private boolean hasPromotion;
    private long promotionStartTime;//开始时间
    private long promotionEndTime;//结束时间
    private boolean isSupportCustom;//是否支持自定义
    /**
     * Stays 0 until setCustomFactor is called, whatever isSupportCustom says.
     */
    private double mCustomFactor; //自定义充值时转换比例
    private String mProtocolTitle;//协议标题
    private String mProtocolUrl;//协议链接
    private String mCurrencySymbol; //货币单位
    private String mCurrencyName; //货币名称
    private String mFooterTips;
    public ChannelDetailInfo() {
    }

    public List<GearsProductInfo> getProductItemList() {
        return mProductItemList;
    }

    public void setProductItemList(List<GearsProductInfo> productItemList) {
        this.mProductItemList = productItemList;
    }

    public List<GearsPromotionInfo> getPromotionInfos() {
        return mPromotionInfos;
    }

    public void setPromotionInfos(List<GearsPromotionInfo> promotionInfos) {
        this.mPromotionInfos = promotionInfos;
    }

    public boolean isHasPromotion() {
        return hasPromotion;
    }

    public void setHasPromotion(boolean hasPromotion) {
        this.hasPromotion = hasPromotion;
    }

    public long getPromotionStartTime() {
        return promotionStartTime;
    }

    public void setPromotionStartTime(long promotionStartTime) {
        this.promotionStartTime = promotionStartTime;
    }

    public long getPromotionEndTime() {
        return promotionEndTime;
    }

    public void setPromotionEndTime(long promotionEndTime) {
        this.promotionEndTime = promotionEndTime;
    }

    public boolean isSupportCustom() {
        return isSupportCustom;
    }

    /**
     * The setter name drops the "is" prefix, while the field keeps it.
     */
    public void setSupportCustom(boolean supportCustom) {
        isSupportCustom = supportCustom;
    }

    public String getProtocolTitle() {
        return mProtocolTitle;
    }

    public void setProtocolTitle(String protocolTitle) {
        mProtocolTitle = protocolTitle;
    }

    public String getProtocolUrl() {
        return mProtocolUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        mProtocolUrl = protocolUrl;
    }

    public String getCurrencySymbol() {
        return mCurrencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        mCurrencySymbol = currencySymbol;
    }

    public String getCurrencyName() {
        return mCurrencyName;
    }

    public void setCurrencyName(String currencyName) {
        mCurrencyName = currencyName;
    }

    public double getCustomFactor() {
        return mCustomFactor;
    }

    public void setCustomFactor(double customFactor) {
        mCustomFactor = customFactor;
    }

    public String getFooterTips() {
        return mFooterTips;
    }

    public void setFooterTips(String footerTips) {
        mFooterTips = footerTips;
    }
}
