package com.jaltelio.QDReader.repository.entity.recharge;

/**
 * One recharge coupon. DiscountType tells how GiftAmount applies once the recharge reaches
 * MinAmount; Status is 1 when the coupon can be used now and Recommend is 1 for the coupon chosen
 * by default. ExpireTime is in epoch milliseconds. The field names are the server's keys.
 */
public class CouponDetail {

    public String DiscountId;
    public int DiscountType;
    public String DiscountName;
    public String GiftAmount;
    public String MinAmount;
    public long ExpireTime;
    public int Status;
    public int Recommend;
    public String HighLightTip;
    /** Coupon details that are handed on to the payment, as JSON text. */
    public String NativeInfo;
}
