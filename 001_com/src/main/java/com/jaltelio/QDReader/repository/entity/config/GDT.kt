package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

/**
 * 广点通配置
 */
data class GDT(
    //插屏广告
    @SerializedName("Popup")
    val popup: GDTBean?,
    //登录时机
    @SerializedName("Account")
    val account: GDTBean?)
