package com.jaltelio.QDReader.repository.entity.recharge

import com.google.gson.annotations.SerializedName

/**
 * 快付配置实体
 */
data class QuickPayItem(
    @SerializedName("Status")
    val status: Int = 0,
    @SerializedName("PayType")
    val payType: Int = 0,
    @SerializedName("ChannelId")
    val channelId : Int = 0, //支付渠道ID
    @SerializedName("Title")
    val title: String? = null,
    @SerializedName("SubTitle")
    val subTitle: String? = null
)
