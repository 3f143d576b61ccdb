/*
 * Invoking it runs the activity's fetchRechargeConfig again, so it can be passed to any view that
 * expects a no-argument callback.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import com.jaltelio.QDReader.binding.RechargeBinding
import com.jaltelio.QDReader.repository.entity.recharge.RechargeData

internal class RechargeRetryHandler(
    private val data: RechargeData,
    private val binding: RechargeBinding,
    private val activity: QDRechargeActivity,
    private val firstLoading: Boolean
) : (() -> Unit) {
    override fun invoke() {
        activity.fetchRechargeConfig()
    }
}
