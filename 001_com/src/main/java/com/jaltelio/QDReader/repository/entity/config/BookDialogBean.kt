/*
 * Holds book dialog settings parsed from JSON.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

/**
 * Only takeType is a var, so it alone can change after parsing, altering equals and hashCode.
 */
data class BookDialogBean(
    @SerializedName("Enabled") val enabled: Int,
    @SerializedName("Count") val count: Int,
    @SerializedName("ReadTimeMinutes") val readTimeMinutes: Long,
    @SerializedName("LoadType") val loadType: Int,
    @SerializedName("Style") val style: Int,
    @SerializedName("TakeType") var takeType: Int
)
