/*
 * Fetches the coupon list for an amount and page type from the recharge API and emits exactly one
 * CouponList into the calling flow.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.repository.entity.recharge.CouponList
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<CouponList>.emitCouponList(amount: Double, pageType: Int) {
    AppMethodBeat.i(40246)
    val result = RetrofitManager.getRechargeApi().getCouponsSuspend(amount, pageType)
    if (result.isSuccess) {
        emit(result.data)
    } else {
        // On failure an empty CouponList is emitted instead, so collectors never get an error
        // value.
        emit(CouponList())
    }
    AppMethodBeat.o(40246)
}
