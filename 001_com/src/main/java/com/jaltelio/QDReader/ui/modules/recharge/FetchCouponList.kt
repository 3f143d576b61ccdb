/*
 * Loads the coupons usable for a recharge amount and page type and chooses which one the activity
 * shows as selected. Each result first clears the list and selection. A coupon matching the stored
 * target id with status 1 is preferred; otherwise a recommended coupon is chosen. Failures hide
 * the coupon row and leave nothing selected, and the optional listener runs after each result or
 * failure.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import android.view.View
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

private suspend fun QDRechargeActivity.fetchCouponList(amount: Double, pageType: Int, listener: (() -> Unit)?) {
    AppMethodBeat.i(40300)
    try {
        getCouponListFlow(amount, pageType).catch {
            mCouponList.clear()
            mSelectedCoupon = null
            binding.bottomLayout.layoutSelectedCoupon.visibility = View.GONE
            // Only errors caught by the flow operator show a toast; exceptions reaching the outer
            // catch clear state silently.
            QDToast.show(this@fetchCouponList, it.message, false)
            listener?.invoke()
        }.collect {
            mCouponList.clear()
            mSelectedCoupon = null
            mMaxCouponText = it.MaxCouponText

            if (it.Coupons != null && it.Coupons.size > 0) {
                mCouponList.addAll(it.Coupons)
                binding.bottomLayout.layoutSelectedCoupon.visibility = View.VISIBLE

                // 默认优惠券是否在 mCouponList里面，并且是否可用，
                // 如果可用就直接显示该优惠券
                // 否则要找到推荐的优惠券
                var hasTarget = false
                for (coupon in mCouponList) {
                    // Every coupon is checked without breaking, so when several match, the last
                    // match becomes selected.
                    if (coupon.DiscountId == mTargetCouponId && coupon.Status == 1) {
                        mSelectedCoupon = coupon
                        hasTarget = true
                    }
                }

                //判断被选中的优惠券是否已经找到,没有则找优惠券推荐项
                mTargetCouponId = null
                // The target id was cleared just above whether it matched or not, so it steers
                // only this one load.
                if (!hasTarget) {
                    for (i in mCouponList.indices) {
                        val item = mCouponList[i]
                        // Later recommended coupons overwrite earlier ones; if none has Recommend
                        // 1, the selection stays null.
                        if (item.Recommend == 1) {
                            mSelectedCoupon = item
                            mTargetCouponId = null
                        }
                    }
                }
                setupCouponInfo()
            } else {
                // 优惠券数据为空
                binding.bottomLayout.layoutSelectedCoupon.visibility = View.VISIBLE
                binding.bottomLayout.layoutSelectedCoupon.isEnabled = true
                setEmptyCouponTest()
                binding.bottomLayout.ivCoupon.visibility = View.VISIBLE
            }
            listener?.invoke()
        }
    } catch (e: Exception) {
        mCouponList.clear()
        mSelectedCoupon = null
        binding.bottomLayout.layoutSelectedCoupon.visibility = View.GONE
        listener?.invoke()
    }
    AppMethodBeat.o(40300)
}
