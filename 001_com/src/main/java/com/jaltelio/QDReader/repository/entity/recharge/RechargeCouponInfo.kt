package com.jaltelio.QDReader.repository.entity.recharge

import com.google.gson.h_2

/**
 * Every field is var and defaulted; couponDetails starts as an empty list.
 */
data class RechargeCouponInfo(var couponAmount: Double = 0.0,
                              var couponYwAmount: Long = 0L,
                              var couponDetails: MutableList<h_2> = mutableListOf(),
                              var couponType: Int = 0)
