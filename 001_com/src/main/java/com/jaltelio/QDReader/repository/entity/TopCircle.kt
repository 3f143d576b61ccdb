/*
 * Holds one circle entry that Gson fills from JSON; tipCount is var so callers can change it.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class TopCircle(@SerializedName("CircleId") val circleId: Long, @SerializedName("CircleName") val circleName: String?, @SerializedName("Icon") val icon: String?, @SerializedName("TipCount") var tipCount: Long, @SerializedName("ActionUrl") val actionUrl: String?)
