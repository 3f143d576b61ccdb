/*
 * Holds one popup's settings read from JSON by Gson; since every parameter has a default, keys
 * absent from the JSON leave null or zero.
 */
package com.jaltelio.QDReader.repository.entity

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class PopupViewEntity(
    @SerializedName(value = "Source", alternate = ["source"]) val source: String? = null,
    @SerializedName("ActionUrl") val actionUrl: String? = null,
    @SerializedName("BusinessCode") val businessCode: Int = 0,
    @SerializedName("EndTime") val endTime: Long = 0,
    @SerializedName("Id") val id: Long = 0,
    @SerializedName("Location") val location: Int = 0,
    @SerializedName("Name") val name: String? = null,
    @SerializedName("PicUrl") val picUrl: String? = null,
    @SerializedName("RemainingTime") val remainingTime: Long = 0,
    @SerializedName("ShowNum") val showNum: Int = 0,
    @SerializedName("StartTime") val startTime: Long = 0,
    @SerializedName("Type") val type: Int = 0,
    @SerializedName("Version") val version: Int = 0,
) {
    /**
     * TextUtils.equals accepts null, so a missing source yields false instead of throwing.
     */
    fun isTeenagerBKT() = TextUtils.equals(source, "young")
}
