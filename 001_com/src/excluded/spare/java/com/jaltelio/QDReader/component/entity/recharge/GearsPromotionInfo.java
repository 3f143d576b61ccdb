/*
 * Plain holder for one promotion rule, with its condition given both as a double amount and as a
 * long qdAmount value.
 */
package com.jaltelio.QDReader.component.entity.recharge;

public class GearsPromotionInfo {
    public int promotionType;//营销类型ID
    public String userTypeName; //用户类型名
    public String value;//营销属性
    public int valueType;//营销分区
    public double amountCondition; //营销条件
    public long qdAmountCondition; //营销条件

    public GearsPromotionInfo() {
    }
}
