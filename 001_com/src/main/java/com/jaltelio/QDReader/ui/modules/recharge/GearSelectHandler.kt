/*
 * Handles a pick in the normal gear list. It stores the gear's billing values in the activity,
 * using zero, 0.0 and empty when the gear or its billing is null, then redraws the recharge button
 * and branches on mPageType. Page type 7 turns coupons off and reports the click at once. Any
 * other type loads coupons for the new amount; when they arrive, it refills the coupon dialog and
 * reports the click along with whether a coupon is selected.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.binding.RechargeBinding
import com.jaltelio.QDReader.repository.entity.recharge.ActivityGear
import com.jaltelio.QDReader.repository.entity.recharge.RechargeData

internal class GearSelectHandler(
    private val data: RechargeData,
    private val anchorQDAmount: Double,
    private val binding: RechargeBinding,
    private val activity: QDRechargeActivity,
    private val firstLoading: Boolean
) : (ActivityGear?) -> Unit {
    override fun invoke(it: ActivityGear?) {
        activity.mSelectedYWAmount = it?.billing?.ywAmount ?: 0L
        activity.mSelectedAmount = it?.billing?.amount ?: 0.0
        activity.mProductId = it?.billing?.productId.orEmpty()
        activity.setupRechargeButton()
        // In this branch the click always goes out with spdid "0", because coupons are turned off.
        if (activity.mPageType == 7) {
            activity.couponDisEnable()
            AutoTracker.trackClick(
                AutoTrackerItem.Builder()
                    .setPn("QDRechargeActivity")
                    .setCol("chongdianbi")
                    .setBtn("itemLayout")
                    .setDt("15")
                    .setDid(activity.mSelectedYWAmount.toString())
                    .setSpdt("15")
                    .setSpdid("0")
                    .buildClick()
            )
        } else {
            // Refresh the coupon dialog once the coupon list for the selected amount is loaded
            activity.fetchCouponList(activity.mSelectedAmount, activity.mPageType) {
                // A null or empty list becomes a new empty ArrayList, so the dialog is never given
                // null.
                activity.couponSelectDialog?.coupons = if (activity.mCouponList.isNullOrEmpty()) ArrayList() else activity.mCouponList!!
                activity.couponSelectDialog?.bindData()
                // This runs after the fetch, so spdid is "1" only if a coupon is selected at that
                // point, otherwise "0".
                AutoTracker.trackClick(
                    AutoTrackerItem.Builder()
                        .setPn("QDRechargeActivity")
                        .setCol("chongdianbi")
                        .setBtn("itemLayout")
                        .setDt("15")
                        .setDid(activity.mSelectedYWAmount.toString())
                        .setSpdt("15")
                        .setSpdid(if (activity.mSelectedCoupon != null) "1" else "0")
                        .buildClick()
                )
            }
        }
    }
}
