package com.jaltelio.QDReader.repository.entity.recharge;

/**
 * The coupon chosen for a recharge, with the amounts before (amount, qdAmount) and after
 * (couponAmount, couponQdAmount) it applies: money in yuan, and the currency the user receives.
 */
public class ReChargeCouponWrapper {

    public CouponDetail couponDetail;
    public double amount;
    public long qdAmount;
    public double couponAmount;
    public long couponQdAmount;
}
