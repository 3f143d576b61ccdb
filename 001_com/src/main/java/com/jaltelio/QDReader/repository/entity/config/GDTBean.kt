package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

/**
 *插屏广告配置
 */
data class GDTBean(
    @SerializedName("Enable")//是否开启广点通SDK
    val enable: Int,
    @SerializedName("BeginTime")//开始时间
    val beginTime: Long,
    @SerializedName("EndTime")//结束时间
    val endTime: Long,
    @SerializedName("Count")//广点通实际展示的次数
    val count: Int
)
