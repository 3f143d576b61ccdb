/*
 * Holds one recharge promotion as public mutable fields: a promotion type, two amount thresholds,
 * a user type name, and a value string with its value type.
 */
package com.jaltelio.QDReader.component.entity.recharge;

import com.android.internal.util.Predicate;

public class PromotionInfo {
    public int promotionType;
    public double amountCondition;
    public String userTypeName;
    public String value;
    public int valueType;
    public double qdAmountCondition;

    public PromotionInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
