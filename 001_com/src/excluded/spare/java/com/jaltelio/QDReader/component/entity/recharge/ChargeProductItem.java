/*
 * Describes one recharge product: its amounts, display texts, pay-channel type and carrier data.
 * It can be built from a JSON object, from explicit values, or empty and then filled field by
 * field. Promotion info is attached separately through setEventInfo.
 */
package com.jaltelio.QDReader.component.entity.recharge;

import org.json.JSONObject;

public class ChargeProductItem {
    /**
     * Values for productType. No constant here uses 4.
     */
    public static final int PRODUCT_ITEM_ALIPAY = 0;
    public static final int PRODUCT_ITEM_WECHAT = 1;
    public static final int PRODUCT_ITEM_QQWALET = 2;
    public static final int PRODUCT_ITEM_TENCENT = 3;
    public static final int PRODUCT_ITEM_PAYPAL = 5;
    public static final int PRODUCT_ITEM_MOBILEMESSAGE = 6;
    public static final int PRODUCT_ITEM_MOBILECARD = 7;
    public static final int chinaMobile = 0;
    public static final int chinaUnicom = 1;
    public static final int chinaTelecom = 2;

    public double amount;
    public double rmbAmount;
    public int qdAmount;
    public int lamount;
    public double pamount;
    public String amountSymbol;
    public String display;
    public String goodsInfo;
    public int productType;//支付类型
    public boolean isSelected;
    public String ServiceId;
    public String Command;
    public String SendSmsTarget;
    public String goodsId;
    public int mobileOperationType;
    private GearsPromotionInfo eventInfo;

    public ChargeProductItem(){

    }

    public void setEventInfo(GearsPromotionInfo eventInfo){
        this.eventInfo = eventInfo;
    }

    public GearsPromotionInfo getEventInfo(){
        return eventInfo;
    }

    /**
     * Missing keys fall back to the optDouble, optInt and optString defaults: NaN, 0 and the empty
     * string. Fields not read here, such as lamount, pamount and productType, keep their defaults.
     */
    public ChargeProductItem(JSONObject jsonObject) {
        amount = jsonObject.optDouble("Amount");
        rmbAmount = jsonObject.optDouble("RMBAmount");
        qdAmount = jsonObject.optInt("QDAmount");
        display = jsonObject.optString("Display");
        goodsInfo = jsonObject.optString("GoodsInfo");
        goodsId = jsonObject.optString("GoodsId");
    }

    /**
     * The int amounts are widened to double, so 30 becomes 30.0. productType stays 0, which equals
     * PRODUCT_ITEM_ALIPAY.
     */
    public ChargeProductItem(int mAmount, int mRmbAmount, String mDisplay, String mGoodsInfo, String mGoodsId, int mQdAmount) {

        amount = mAmount;
        rmbAmount = mRmbAmount;
        display = mDisplay;
        goodsInfo = mGoodsInfo;
        goodsId = mGoodsId;
        qdAmount = mQdAmount;
    }
}
