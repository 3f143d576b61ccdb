package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

/**
 * 是否为新用户的信息
 */
data class FreshmanBean(
    @SerializedName("UserId")
    val userId: Long,
    @SerializedName("Source")
    val source: String,
    @SerializedName("FirstActionUrl")
    val firstActionUrl: String,
    //是否是新用户
    @SerializedName("IsFreshman")
    val isFreshman: Int,
    //是否是新设备
    @SerializedName("IsNewDevice")
    val isNewDevice: Int,
    //福利页面tab调整
    @SerializedName("WelfareTab")
    val welfareTab: Int,
    //必看保障包信息
    @SerializedName("MustRead")
    val mustRead: MustReadBean,
    @SerializedName("CheckInDialog")
    val checkInDialog: CheckInDialogBean,
    //是否启用新进程
    @SerializedName("EnableNewProcess")
    val enableNewProcess: Int,
    //广告免跳登录逻辑 role 新
    @SerializedName("LoginTips")
    val loginTips: String,
    //广告免跳登录逻辑 role 老
    @SerializedName("AccountLoginTips")
    val accountLoginTips: String,
    //广告免跳 过期
    @SerializedName("ExpiredTips")
    val expiredTips: String
)
