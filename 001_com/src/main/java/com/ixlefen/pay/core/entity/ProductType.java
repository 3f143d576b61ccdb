package com.ixlefen.pay.core.entity;

/**
 * Kind of product an activity-config query is for; getCode() is the value the pay server takes.
 */
public enum ProductType {
    Common(0L);

    private final long code;

    ProductType(long code) {
        this.code = code;
    }

    public long getCode() {
        return code;
    }
}
