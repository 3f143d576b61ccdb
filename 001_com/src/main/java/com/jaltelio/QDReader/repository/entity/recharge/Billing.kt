/*
 * Holds one billing option that Gson reads from JSON, binding each property to a capitalized key
 * through @SerializedName.
 */
package com.jaltelio.QDReader.repository.entity.recharge

import com.google.gson.annotations.SerializedName

/**
 * Only amount and ywAmount are var, so they can be changed after parsing. Every parameter has a
 * default, so missing keys keep zero or null.
 */
data class Billing (@SerializedName("Amount")
        var amount: Double = 0.0,
					@SerializedName("Priority")
        val priority: Int = 0,
                    @SerializedName("ProductId")
        val productId: String? = null,
					@SerializedName("ProductType")
        val productType: Int = 0,
					@SerializedName("ShowNo")
        val showNo: Int = 0,
					@SerializedName("YwAmount")
        var ywAmount: Long = 0,
					@SerializedName("ChannelId")
        val ChannelId: Int = 0,
					@SerializedName("ChannelType")
        val channelType: Int = 0)
