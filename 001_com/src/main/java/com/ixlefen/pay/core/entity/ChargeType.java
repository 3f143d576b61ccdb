package com.ixlefen.pay.core.entity;

/**
 * Kind of charge sent with an order or an activity-config query; getCode() is the value the pay
 * server takes.
 */
public enum ChargeType {
    Common(0),
    MonthPay(1),
    MonthContract(2),
    CashPurchase(3),
    CONSUME(4);

    private final int code;

    ChargeType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
