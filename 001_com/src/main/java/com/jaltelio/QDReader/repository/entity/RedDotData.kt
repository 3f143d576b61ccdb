/*
 * Groups a list of RedDot entries with a config id and an expiry value, all mapped from
 * capitalised JSON keys.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class RedDotData(
    @SerializedName("DotList") var dotList: List<RedDot> = ArrayList(),
    @SerializedName("ConfigId") var configId: Long = 0,
    @SerializedName("ExpireDateTime") var expireDateTime: Long = 0
)
