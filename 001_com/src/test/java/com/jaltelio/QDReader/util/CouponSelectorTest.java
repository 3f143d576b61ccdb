package com.jaltelio.QDReader.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.DiscountCoupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The recharge coupon pick: usable coupons only; the chosen one first; else most points, then the one expiring first, then the higher threshold. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CouponSelectorTest {

    private static final String JSON = "["
            + "{\"DiscountId\":1,\"Point\":500,\"MinAmount\":100,\"CouponStatus\":1,\"ExpireTime\":300},"
            + "{\"DiscountId\":2,\"Point\":500,\"MinAmount\":50,\"CouponStatus\":1,\"ExpireTime\":200},"
            + "{\"DiscountId\":3,\"Point\":500,\"MinAmount\":80,\"CouponStatus\":1,\"ExpireTime\":200},"
            + "{\"DiscountId\":4,\"Point\":900,\"MinAmount\":100,\"CouponStatus\":0,\"ExpireTime\":100},"
            + "{\"DiscountId\":5,\"Point\":800,\"MinAmount\":5000,\"CouponStatus\":1,\"ExpireTime\":100},"
            + "{\"DiscountId\":6,\"Point\":100,\"MinAmount\":10,\"CouponStatus\":1,\"ExpireTime\":100}]";

    @Test
    public void picksTheBestUsableCoupon() {
        List<DiscountCoupon> coupons = new Gson().fromJson(JSON, new TypeToken<List<DiscountCoupon>>() {}.getType());

        assertEquals(3, CouponSelector.selectBestCoupon(coupons, 1000, 0).getDiscountId());
        assertEquals(6, CouponSelector.selectBestCoupon(coupons, 1000, 6).getDiscountId());
        assertEquals(3, CouponSelector.selectBestCoupon(coupons, 1000, 4).getDiscountId());
        assertEquals(6, CouponSelector.selectBestCoupon(coupons, 20, 0).getDiscountId());
        assertNull(CouponSelector.selectBestCoupon(coupons, 5, 0));
        assertSame(DiscountCoupon.NONUSE_COUPON, CouponSelector.selectBestCoupon(coupons, 1000, DiscountCoupon.NONUSE_COUPON_ID));
        assertNull(CouponSelector.selectBestCoupon(null, 1000, 0));
    }
}
