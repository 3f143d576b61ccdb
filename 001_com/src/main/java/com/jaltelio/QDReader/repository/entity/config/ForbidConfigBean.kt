package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

/**
 * What a manager picks from when banning a user (ArgusApi2.getForbidConfig): the reasons, then
 * how long.
 */
data class ForbidConfigBean(
    @SerializedName("ReasonConfig") val reasonConfig: ReasonConfig = ReasonConfig(),
    @SerializedName("TimeConfig") val timeConfig: TimeConfig = TimeConfig()
) {
    data class ReasonConfig(
        @SerializedName("Title") val title: String = "",
        @SerializedName("Items") val items: List<ReasonItem> = ArrayList()
    )

    data class ReasonItem(
        @SerializedName("ReasonId") val reasonId: Long = 0,
        @SerializedName("Desc") val desc: String = ""
    )

    data class TimeConfig(
        @SerializedName("Title") val title: String = "",
        @SerializedName("Items") val items: List<TimeItem> = ArrayList()
    )

    /**
     * A ban of seconds long.
     */
    data class TimeItem(
        @SerializedName("TimeId") val timeId: Long = 0,
        @SerializedName("Desc") val desc: String = "",
        @SerializedName("Seconds") val seconds: Int = 0
    )
}
