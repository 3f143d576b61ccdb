/*
 * Gson reads a titled list of book ids with a tip count and an action URL.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class TopBookList(@SerializedName("BookIdList") val bookIdList: List<Long>?,
                       @SerializedName("ShowName") val showName: String?,
                       @SerializedName("TipCount") var tipCount: Long,
                       @SerializedName("ActionUrl") val actionUrl: String?)
