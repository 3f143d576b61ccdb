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
    /** The product the promotion's gear is bought as; empty or null when there is none. */
    public String productId;

    public GearsPromotionInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
