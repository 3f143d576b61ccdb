/*
 * Chooses the coupon to apply to an order, honouring an explicit no-coupon choice and a previously
 * selected coupon before falling back to the highest-ranked usable one.
 */
package com.jaltelio.QDReader.util;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.repository.entity.DiscountCoupon;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据订单支付金额及已选优惠券id，从给定的优惠券中选择一张可用的最优优惠券。
 */
public class CouponSelector {

    /**
     * Returns null for a null or empty list, or when no coupon qualifies. The NONUSE id returns
     * the shared NONUSE_COUPON before any filtering. Only coupons with status 1 and a minimum
     * amount at most the payable amount qualify; with amount 50, a coupon needing 50 qualifies and
     * one needing 51 does not.
     */
    public static DiscountCoupon selectBestCoupon(@Nullable List<DiscountCoupon> list, int orderPayAmount, long selectedCouponId) {
        AppMethodBeat.i(7497);
        // 礼券项目实体为 null
        if (list == null || list.isEmpty()) {
            AppMethodBeat.o(7497);
            return null;
        }

        if (selectedCouponId == DiscountCoupon.NONUSE_COUPON_ID) {
            DiscountCoupon discountCoupon = DiscountCoupon.NONUSE_COUPON;
            AppMethodBeat.o(7497);
            return discountCoupon;
        }

        List<DiscountCoupon> availables = new ArrayList<>();
        for (DiscountCoupon coupon : list) {
            if (coupon.getCouponStatus() == 1 &&
                    coupon.getMinAmount() <= orderPayAmount) { // 礼券最低使用金额不大于实际支付金额
                availables.add(coupon);
            }
        }

        if (availables.size() > 0) {
            // selectedCouponId 已选择的优惠券优先返回，否则取 compareTo 最大者
            DiscountCoupon best = null;
            // The selected coupon is returned as soon as it is met, even if a higher-ranked one
            // came earlier. On ties the first coupon seen stays best, since only a strictly
            // greater compareTo replaces it.
            for (DiscountCoupon coupon : availables) {
                if (coupon.getDiscountId() == selectedCouponId) {
                    AppMethodBeat.o(7497);
                    return coupon;
                }
                if (best == null || coupon.compareTo(best) > 0) {
                    best = coupon;
                }
            }
            AppMethodBeat.o(7497);
            return best;
        } else {
            AppMethodBeat.o(7497);
            return null;
        }
    }

}
