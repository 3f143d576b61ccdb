/*
 * Holds one activity popup entry parsed by Gson, binding each property to its PascalCase JSON key.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

/**
 * All thirteen properties are non-null vals without defaults, so a direct Kotlin call must supply
 * every value.
 */
data class ActivityPopupDataBean(
    @SerializedName("ActionUrl") val actionUrl: String,
    @SerializedName("BusinessCode") val businessCode: Int,
    @SerializedName("EndTime") val endTime: Long,
    @SerializedName("Id") val id: Long,
    @SerializedName("Location") val location: String,
    @SerializedName("Name") val name: String,
    @SerializedName("PicUrl") val picUrl: String,
    @SerializedName("RemainingTime") val remainingTime: Long,
    @SerializedName("ShowNum") val showNum: Int,
    @SerializedName("StartTime") val startTime: Long,
    @SerializedName("Type") val type: Int,
    @SerializedName("Source") val source: String,
    @SerializedName("Version") val version: Int
)
