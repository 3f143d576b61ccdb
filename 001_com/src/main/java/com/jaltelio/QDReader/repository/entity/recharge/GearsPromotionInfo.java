package com.jaltelio.QDReader.repository.entity.recharge;

import com.android.internal.util.Predicate;

public class GearsPromotionInfo {
    public int promotionType;
    public double amountCondition;
    /**
     * This is a long here, while PromotionInfo keeps the same condition as a double.
     */
    public long qdAmountCondition;
    public String value;
    public int valueType;
    public String userTypeName;

    public GearsPromotionInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
