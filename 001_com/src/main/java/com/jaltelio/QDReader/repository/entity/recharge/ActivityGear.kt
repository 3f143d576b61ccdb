/*
 * Describes one recharge activity gear parsed by Gson: a billing entry plus display text, tips, a
 * text type and a coupon amount.
 */
package com.jaltelio.QDReader.repository.entity.recharge

import com.google.gson.annotations.SerializedName

data class ActivityGear(
    @SerializedName("Billing")
    var billing: Billing? = null,
    @SerializedName("Text")
    val text: String? = null,
    @SerializedName("Tips")
    val tips: String? = null,
    @SerializedName("TextType")
    val textType: Int = 0,
    @SerializedName("CouponAmount")
    val couponAmount: Long = 0L
)
