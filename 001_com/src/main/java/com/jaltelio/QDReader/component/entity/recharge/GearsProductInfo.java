/*
 * One recharge gear: a money amount, its whole qdAmount value and an optional promotion, which is
 * null until it is set.
 */
package com.jaltelio.QDReader.component.entity.recharge;
import com.jaltelio.QDReader.repository.entity.recharge.GearsPromotionInfo;

public class GearsProductInfo {
    public double amount;
    public int qdAmount;//起点币整数数量
    private GearsPromotionInfo mGearsPromotionInfo;

    public GearsProductInfo() {
    }

    public GearsPromotionInfo getGearsPromotionInfo() {
        return mGearsPromotionInfo;
    }

    public void setGearsPromotionInfo(GearsPromotionInfo gearsPromotionInfo) {
        mGearsPromotionInfo = gearsPromotionInfo;
    }
}
