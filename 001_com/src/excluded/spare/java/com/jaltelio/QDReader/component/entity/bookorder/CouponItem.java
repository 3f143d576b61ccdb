/*
 * Coupon record filled from a JSON object whose keys match the field names; the three public
 * constants give CouponType codes 1 to 3.
 */
package com.jaltelio.QDReader.component.entity.bookorder;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class CouponItem {
    public final static int COUPON_TYPE_BOOK = 1;
    public final static int COUPON_TYPE_AUTHOR = 2;
    public final static int COUPON_TYPE_CATEGORY = 3;

    public long CouponId;
    public String CouponName;
    public int CouponType;
    public int Point;

    /**
     * A null json leaves every field at its default. When a key is missing, the opt calls fall
     * back to 0 or to an empty CouponName.
     */
    public CouponItem(JSONObject json) {
        if (json != null) {
            this.CouponId = json.optLong("CouponId");
            this.CouponName = json.optString("CouponName");
            this.CouponType = json.optInt("CouponType");
            this.Point = json.optInt("Point");
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * This constructor leaves CouponName null, unlike the JSON constructor, which gives an empty
     * name for a missing key.
     */
    public CouponItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
