/*
 * Holds one coupon, either read from a JSON object or left at defaults through the no-argument
 * constructor.
 */
package com.jaltelio.QDReader.repository.entity.bookorder;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class CouponItem {

    public final static int COUPON_TYPE_BOOK = 1;//书籍书券
    public final static int COUPON_TYPE_AUTHOR = 2;//作者书券
    public final static int COUPON_TYPE_CATEGORY = 3;//分类书券

    public long CouponId;//优惠券Id
    public String CouponName;//优惠劵名称
    public int CouponType;//优惠券类型，1：书籍优惠券，2：作者优惠券，3：分类优惠券
    public int Point;

    public CouponItem(JSONObject json) {
        // With a null object every field keeps its default. A missing key gives 0, or "" for
        // CouponName, as org.json's opt methods return.
        if (json != null) {
            CouponId = json.optLong("CouponId");
            CouponName = json.optString("CouponName");
            CouponType = json.optInt("CouponType");
            Point = json.optInt("Point");
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public CouponItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
