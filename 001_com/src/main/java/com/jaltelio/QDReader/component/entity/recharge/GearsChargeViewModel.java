/*
 * Row model of type TYPE_GEAR. The gear products, their promotions and custom-amount support are
 * fixed at construction. The promotion display flag, custom factor and money symbol are set
 * afterwards and default to false, 0 and null.
 */
package com.jaltelio.QDReader.component.entity.recharge;

import java.util.List;
import com.jaltelio.QDReader.repository.entity.recharge.GearsPromotionInfo;

public class GearsChargeViewModel extends ChargeViewModel {
    private List<GearsProductInfo> mChargeProductItems;
    private List<GearsPromotionInfo> mPromotionInfos;
    private boolean isSupportCustom;
    /**
     * Stays 0 until setCustomFactor is called, even when isSupportCustom is true.
     */
    private double mCustomFactor;
    private boolean isShowPromotion;
    private String mMoneySymbol;


    /**
     * Both lists are kept by reference, so changes the caller makes later show up through the
     * getters.
     */
    public GearsChargeViewModel(List<GearsProductInfo> gearsPriceList,List<GearsPromotionInfo> promotionInfos,boolean isSupportCustom){
        mChargeProductItems=gearsPriceList;
        mPromotionInfos = promotionInfos;
        this.isSupportCustom = isSupportCustom;
    }

    public boolean isShowPromotion() {
        return isShowPromotion;
    }

    public void setShowPromotion(boolean showPromotion) {
        isShowPromotion = showPromotion;
    }

    @Override
    public int getType() {
        return ChargeViewModel.TYPE_GEAR;
    }

    public List<GearsProductInfo> getProductInfos(){
        return mChargeProductItems;
    }

    public List<GearsPromotionInfo> getPromotionInfos(){
        return mPromotionInfos;
    }

    public boolean isSupportCustom() {
        return isSupportCustom;
    }

    public double getCustomFactor() {
        return mCustomFactor;
    }

    public void setCustomFactor(double customFactor) {
        mCustomFactor = customFactor;
    }

    public String getMoneySymbol() {
        return mMoneySymbol;
    }

    public void setMoneySymbol(String moneySymbol) {
        mMoneySymbol = moneySymbol;
    }
}
