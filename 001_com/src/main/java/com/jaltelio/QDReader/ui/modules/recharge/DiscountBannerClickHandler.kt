/*
 * A function object that passes the tapped DiscountBanner straight to
 * QDRechargeActivity.clickFullBanner, so a banner view can call it with the item.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import com.jaltelio.QDReader.binding.RechargeBinding
import com.jaltelio.QDReader.repository.entity.recharge.DiscountBanner

internal class DiscountBannerClickHandler(
    private val binding: RechargeBinding,
    private val activity: QDRechargeActivity,
    private val firstLoading: Boolean
) : (DiscountBanner) -> Unit {
    override fun invoke(data: DiscountBanner) {
        activity.clickFullBanner(data)
    }
}
