package com.jaltelio.QDReader.repository.entity.readtime

import com.google.gson.annotations.SerializedName

/**
 * 上周数据
 */
data class LastWeekReadStatusBean(
        @SerializedName("ReadDays")
        val readDays: String = "",
        @SerializedName("ReadHours")
        val readHours: String = "",
        @SerializedName("ConsumeAmount")
        val consumeAmount: String = "",
        @SerializedName("ReadWords")
        val readWords: String = "",
        @SerializedName("Complete")
        val complete: Int = 0,
        @SerializedName("StartDay")
        val startDay: Long = 0,
        @SerializedName("EndDay")
        val endDay: Long = 0,
        @SerializedName("ReportTip")
        val reportTip: String = "",
        @SerializedName("QRCodeUrl")
        val qrCodeUrl: String = ""

)
