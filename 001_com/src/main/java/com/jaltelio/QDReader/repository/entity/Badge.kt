package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 *描述 ：徽章内部实体
 */
data class Badge(
    @SerializedName("HonorICON") val honorIcon: String,
    @SerializedName("HonorStatus") val honorStatus: Int=0,
    @SerializedName("HonorSubTitle") val honorSubTitle: String,
    @SerializedName("HonorTitle") val honorTitle: String,
    @SerializedName("HonorType") val honorType: String,
    @SerializedName("Honors") val honors: String,
    @SerializedName("Time") val time: Long
)
