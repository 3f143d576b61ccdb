package com.jaltelio.QDReader.repository.entity.recharge;

import java.util.List;

/**
 * The coupons the user may apply to a recharge of a given amount. The field names are the
 * server's keys.
 */
public class CouponList {

    public List<CouponDetail> Coupons;

    /** The text that names the best coupon on offer; may be empty. */
    public String MaxCouponText;

    public List<CouponDetail> getList() {
        return Coupons;
    }

    public String getMaxCouponText() {
        return MaxCouponText;
    }
}
