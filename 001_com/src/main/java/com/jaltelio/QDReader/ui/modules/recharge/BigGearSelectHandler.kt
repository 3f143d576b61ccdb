/*
 * Handles a pick in the big-gear list. It copies the chosen gear's YW amount, amount and product
 * id into the activity, redraws the recharge button, turns coupons off and sends a click event
 * keyed by the YW amount. A null gear does nothing here, while GearSelectHandler resets the
 * selection instead.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.binding.RechargeBinding
import com.jaltelio.QDReader.repository.entity.recharge.ActivityGear
import com.jaltelio.QDReader.repository.entity.recharge.RechargeData

internal class BigGearSelectHandler(
    private val data: RechargeData,
    private val binding: RechargeBinding,
    private val activity: QDRechargeActivity,
    private val firstLoading: Boolean
) : (ActivityGear?) -> Unit {
    override fun invoke(it: ActivityGear?) {
        if (it != null) {
            // If billing is missing, the values fall back to 0, 0.0 and an empty product id.
            activity.mSelectedYWAmount = it.billing?.ywAmount ?: 0L
            activity.mSelectedAmount = it.billing?.amount ?: 0.0
            activity.mProductId = it.billing?.productId.orEmpty()
            activity.setupRechargeButton()
            activity.couponDisEnable()
            AutoTracker.trackClick(
                AutoTrackerItem.Builder()
                    .setPn("QDRechargeActivity")
                    .setCol("bawangchong")
                    .setBtn("itemLayout")
                    .setDt("15")
                    .setDid(activity.mSelectedYWAmount.toString())
                    .buildClick()
            )
        }
    }
}
