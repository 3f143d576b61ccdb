/*
 * Describes one recharge gear: its amounts, its display and goods texts, goods id, qdAmount, a
 * selection flag, a product type code and fields for message-based payment. It can be filled from
 * a JSON object, from six given values, or left empty. A GearsPromotionInfo can be attached
 * afterwards through setEventInfo.
 */
package com.jaltelio.QDReader.repository.entity.recharge;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class ChargeProductItem {
    public static final int PRODUCT_ITEM_ALIPAY = 0;
    public static final int PRODUCT_ITEM_WECHAT = 1;
    public static final int PRODUCT_ITEM_QQWALET = 2;
    public static final int PRODUCT_ITEM_TENCENT = 3;
    public static final int PRODUCT_ITEM_PAYPAL = 5;
    public static final int PRODUCT_ITEM_MOBILEMESSAGE = 6;
    public static final int PRODUCT_ITEM_MOBILECARD = 7;

    public double amount;
    public double rmbAmount;
    public String display;
    public String goodsInfo;
    public String goodsId;
    public int qdAmount;
    public boolean isSelected;
    public int productType;

    public double pamount;
    public String amountSymbol;
    public int lamount;
    public String SendSmsTarget;
    public int mobileOperationType;
    public static final int chinaMobile = 0;
    public static final int chinaUnicom = 1;
    public static final int chinaTelecom = 2;
    public String ServiceId;
    public String Command;

    /**
     * Stays null unless setEventInfo is called, since no constructor touches it.
     */
    private GearsPromotionInfo eventInfo;

    public ChargeProductItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public void setEventInfo(GearsPromotionInfo eventInfo) {
        this.eventInfo = eventInfo;
    }

    public GearsPromotionInfo getEventInfo() {
        return eventInfo;
    }


    /**
     * Fills only six fields; the rest keep their defaults. Keys are matched case-sensitively, and
     * the opt getters never throw. A missing "Amount" gives NaN, a missing "Display" gives an
     * empty string, and a missing "QDAmount" gives 0.
     */
    public ChargeProductItem(JSONObject itemObj) {
        this.amount = itemObj.optDouble("Amount");
        this.rmbAmount = itemObj.optDouble("RMBAmount");
        this.display = itemObj.optString("Display");
        this.goodsInfo = itemObj.optString("GoodsInfo");
        this.goodsId = itemObj.optString("GoodsId");
        this.qdAmount = itemObj.optInt("QDAmount");
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * amount and rmbAmount arrive as int and are widened to double, so an argument of 6 is stored
     * as 6.0. Fractional amounts need the JSON constructor or direct assignment.
     */
    public ChargeProductItem(int amount, int rmbAmount, String display, String goodsInfo, String goodsId, int qdAmount) {
        this.amount = amount;
        this.rmbAmount = rmbAmount;
        this.display = display;
        this.goodsInfo = goodsInfo;
        this.goodsId = goodsId;
        this.qdAmount = qdAmount;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
