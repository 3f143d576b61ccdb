package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

/**
 * 运营活动-弹窗活动
 */
data class ActivityPopupBean(
        @SerializedName("Data") val data: List<ActivityPopupDataBean>?,
        @SerializedName("Version") val version: Int
)
