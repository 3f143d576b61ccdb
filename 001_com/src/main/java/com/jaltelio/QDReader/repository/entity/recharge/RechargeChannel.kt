package com.jaltelio.QDReader.repository.entity.recharge

import com.google.gson.annotations.SerializedName

/**
 * 支付渠道实体
 */
data class RechargeChannel(
    @SerializedName("Rate")
    val rate: Double = 0.0,

    @SerializedName("IsCustom")
    val isCustom: Int = 0,

    @SerializedName("PactText")
    val packText: String? = null,

    @SerializedName("PactUrl")
    val packUrl: String? = null,

    @SerializedName("ClientCuryId")
    val clientCuryId: String? = null,

    @SerializedName("QuickPayStatus")
    val quickPayStatus: Int = 0,

    @SerializedName("QuickPayLimit")
    val quickPayLimit: String? = null
)
