/*
 * Describes one recharge promotion: its type, amount and qdAmount thresholds, a value with its
 * type code, and a user type name.
 */
package com.jaltelio.QDReader.repository.entity.recharge;

import com.android.internal.util.Predicate;

public class PromotionInfo {
    public int promotionType;
    public double amountCondition;
    /**
     * Here this is a double, while GearsPromotionInfo declares it as a long.
     */
    public double qdAmountCondition;
    public String value;
    public int valueType;
    public String userTypeName;

    public PromotionInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
