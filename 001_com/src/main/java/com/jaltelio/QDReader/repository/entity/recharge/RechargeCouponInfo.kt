/*
 * Mutable holder for recharge coupon data: a Double amount, a Long amount, raw JSON detail objects
 * and a type code.
 */
package com.jaltelio.QDReader.repository.entity.recharge

import com.google.gson.JsonObject

data class RechargeCouponInfo(var couponAmount: Double = 0.0,
                              var couponYwAmount: Long = 0L,
                              var couponDetails: MutableList<JsonObject> = mutableListOf(),
                              var couponType: Int = 0)
